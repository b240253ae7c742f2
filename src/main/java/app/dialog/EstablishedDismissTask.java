package app.dialog;

/**
 * Posted with a 990 ms delay; calls dismiss() on the dialog.
 */
class EstablishedDismissTask implements Runnable {
    final EstablishedDialog owner;

    EstablishedDismissTask(EstablishedDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
