/*
 * Lazily created singleton holding the display id and uuid as plain strings; the setters turn null
 * into an empty string, so the getters never return null.
 */
package base.report.core;

/**
 * 广告上报的设备信息：启动时写入display_id和uuid，上报广告数据时带上
 */
public class ReportManager {

    private static volatile ReportManager instance;

    private String displayId = "";
    private String uuid = "";

    public static ReportManager getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId == null ? "" : displayId;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid == null ? "" : uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
