package app.dialog;

/**
 * Posted by animateOut after 400 ms; calls dismiss() on the dialog.
 */
class FinishWalkDismissTask implements Runnable {
    final FinishWalkDialog owner;

    FinishWalkDismissTask(FinishWalkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
