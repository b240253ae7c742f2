/*
 * Removes the listener's heart view from its group when the owner's handler runs it.
 */
package ui.heart;

class RemoveViewTask implements Runnable {
    final HeartAnimationListener listener;

    RemoveViewTask(HeartAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.group.removeView(listener.view);
    }
}
