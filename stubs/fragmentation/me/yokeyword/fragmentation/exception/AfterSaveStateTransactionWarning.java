// Stand-in for Fragmentation (fragmentationx 1.0.x): the warning handed to the ExceptionHandler when a transaction is
// committed after the activity saved its state (it is then committed allowing state loss).
package me.yokeyword.fragmentation.exception;

public class AfterSaveStateTransactionWarning extends RuntimeException {
    public AfterSaveStateTransactionWarning(String action) {
        super("Warning: Perform this " + action + " action after onSaveInstanceState!");
    }
}
