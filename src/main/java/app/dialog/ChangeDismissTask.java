package app.dialog;

/**
 * Posted with a 1000 ms delay; calls dismiss() on the dialog.
 */
class ChangeDismissTask implements Runnable {
    final ChangeDialog owner;

    ChangeDismissTask(ChangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
