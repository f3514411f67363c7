// Stand-in for Fragmentation (fragmentationx 1.0.x): helper.ExceptionHandler, receives exceptions of fragment transactions
// (for example AfterSaveStateTransactionWarning) when installed through Fragmentation.builder().handleException(...).
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
