package jp.raltavio.gep.batch;

/**
 * スケジューラ.
 *
 */
public class Scheduler {

}
