/*
 * Utility class with no members; the private constructor prevents creating instances.
 */
package jp.raltavio.gep.util;

/**
 * GEP関連のUtilityクラス
 * 
 */
public class GepUtil {
    private GepUtil() {

    }
}
