/*
 * Reads a named field, or calls a named method, on an object through reflection. Each reflection
 * failure caught is wrapped in GepException with the member name in the message. Lookup uses
 * getDeclaredField and getDeclaredMethod on the instance's runtime class, so only members declared
 * directly on that class are found, not inherited ones.
 */
package jp.raltavio.gep.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.raltavio.gep.exception.GepException;

/**
 * リフレクション関連のユーティリティー
 * 
 */
public class ReflectUtil {

    private ReflectUtil() {

    }

    /**
     * リフレクションを使用して指定された名前のフィールドを取得する.
     * 
     * @param instance
     *            フィールドが定義されたクラスのインスタンス
     * @param fieldName
     *            フィールド名
     * @return 指定されたフィールドの値
     */
    public static Object getField(Object instance, String fieldName) throws GepException {
        try {
            // A null instance throws NullPointerException here, which is not caught and reaches
            // the caller unwrapped.
            Field field = instance.getClass().getDeclaredField(fieldName);
            // Needed so that private fields can be read without IllegalAccessException.
            field.setAccessible(true);
            return field.get(instance);
        } catch (SecurityException e) {
            throw new GepException("フィールド \"{0}\" 取得中に例外が発生しました.", new Object[] { fieldName }, e);
        } catch (NoSuchFieldException e) {
            throw new GepException("フィールド \"{0}\" 取得中に例外が発生しました.", new Object[] { fieldName }, e);
        } catch (IllegalArgumentException e) {
            throw new GepException("フィールド \"{0}\" 取得中に例外が発生しました.", new Object[] { fieldName }, e);
        } catch (IllegalAccessException e) {
            throw new GepException("フィールド \"{0}\" 取得中に例外が発生しました.", new Object[] { fieldName }, e);
        }
    }

    /**
     * リフレクションを使用して指定された名前のメソッドを実行する.
     * 
     * @param instance
     *            メソッドが定義されたクラスのインスタンス
     * @param methodName
     *            メソッド名
     * @param parameterTypes
     *            パラメータ型配列
     * @param args
     *            引数配列
     * @return メソッドの戻り値
     */
    public static Object executeField(Object instance, String methodName, Class<?>[] parameterTypes, Object[] args) throws GepException {
        try {
            // No setAccessible call is made, so invoking a private method fails with
            // IllegalAccessException, wrapped below. parameterTypes must match the declared types
            // exactly.
            Method method = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
            return method.invoke(instance, args);
        } catch (SecurityException e) {
            throw new GepException("メソッド \"{0}\" 取得中に例外が発生しました.", new Object[] { methodName }, e);
        } catch (NoSuchMethodException e) {
            throw new GepException("メソッド \"{0}\" 取得中に例外が発生しました.", new Object[] { methodName }, e);
        } catch (IllegalArgumentException e) {
            throw new GepException("メソッド \"{0}\" 取得中に例外が発生しました.", new Object[] { methodName }, e);
        } catch (IllegalAccessException e) {
            throw new GepException("メソッド \"{0}\" 取得中に例外が発生しました.", new Object[] { methodName }, e);
        } catch (InvocationTargetException e) {
            // The invoked method itself threw; its original exception is the cause nested inside
            // this one.
            throw new GepException("メソッド \"{0}\" 取得中に例外が発生しました.", new Object[] { methodName }, e);
        }
    }
}
