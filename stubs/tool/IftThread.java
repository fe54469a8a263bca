// Stand-in for the tool library's IftThread, which no registry serves: a Thread with a
// run/pause/stop state that its run() loop reads; pausing is up to run() (it waits on the
// thread object), and continuing or stopping wakes it.
package tool;

public class IftThread extends Thread {
    public static final int STATUS_RUN = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_STOP = 2;

    protected volatile int status = STATUS_RUN;

    public void setPause() {
        status = STATUS_PAUSE;
    }

    public void setContinue() {
        status = STATUS_RUN;
        synchronized (this) {
            notifyAll();
        }
    }

    public void setStop() {
        status = STATUS_STOP;
        synchronized (this) {
            notifyAll();
        }
    }
}
