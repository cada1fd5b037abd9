package com.box.yyej.teacher.system;

/**
 * Client 管理器
 *
 */

public class ClientManager {

    private static volatile ClientManager manager;

    /**
     * Double-checked locking; volatile makes other threads see a fully built instance.
     */
    public static ClientManager getInstance() {
        if (manager == null) {
            synchronized (ClientManager.class) {
                if (manager == null) {
                    manager = new ClientManager();
                }
            }
        }
        return manager;
    }
}
