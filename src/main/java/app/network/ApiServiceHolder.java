/*
 * Lazily builds one shared ApiService; holding LOCK ensures that concurrent first calls create
 * only one ServiceFactory.
 */
package app.network;

public class ApiServiceHolder {
    protected static final Object LOCK = new Object();
    public static final int MAX_RETRY = 10;
    static ApiService instance = null;

    public static ApiService getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ServiceFactory().getApi();
            }
            return instance;
        }
    }
}
