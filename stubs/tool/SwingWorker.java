// Stand-in for the tool library's SwingWorker, which no registry serves: the classic
// pre-Java-6 form. start() runs construct() on a new thread, then finished() on the event
// dispatch thread; get() waits for construct()'s result.
package tool;

import javax.swing.SwingUtilities;

public abstract class SwingWorker {
    private Object value;
    private Thread thread;

    public abstract Object construct();

    public void finished() {
    }

    public SwingWorker() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    synchronized (SwingWorker.this) {
                        thread = null;
                    }
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        });
    }

    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object v) {
        value = v;
    }

    public void start() {
        Thread t = thread;
        if (t != null) {
            t.start();
        }
    }

    public synchronized void interrupt() {
        if (thread != null) {
            thread.interrupt();
        }
        thread = null;
    }

    /** Waits for construct() to end and returns its value, or null if this thread is interrupted. */
    public Object get() {
        while (true) {
            Thread t;
            synchronized (this) {
                t = thread;
            }
            if (t == null) {
                return getValue();
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }
}
