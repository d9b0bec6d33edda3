/*
 * A lazily created singleton whose constructor registers it as ShelfManager's single listener. It
 * passes each onShelfChanged on to any number of ShelfDataListeners. Callers ask for a reload with
 * loadShelf and read the items with getShelfItems once notified. release detaches from
 * ShelfManager and drops the singleton, so the next getInstance builds a new one that registers
 * again.
 */
package shelfkit.core.data.manager;

import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.entity.IBook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 书架页的数据入口：在ShelfManager（书架库表的后台线程）上登记变动监听并分发给书架界面，
 * 提供书架条目（广告、书、分组，按最近阅读排序）
 */
public class ShelfDataManager implements ShelfManager.ShelfChangeListener {

    public interface ShelfDataListener {
        void onShelfDataChanged();
    }

    private static ShelfDataManager instance;

    /**
     * A copy-on-write list, so a listener may remove itself during a notification and iteration
     * needs no lock, even when ShelfManager notifies from its own thread.
     */
    private final List<ShelfDataListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ShelfDataManager getInstance() {
        if (instance == null) {
            instance = new ShelfDataManager();
        }
        return instance;
    }

    private ShelfDataManager() {
        ShelfManager.getInstance().setListener(this);
    }

    public void addListener(ShelfDataListener listener) {
        // Null and repeated registrations are ignored, so each listener is called once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ShelfDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * 从数据库重新加载书架，完成后通知监听者
     */
    public void loadShelf() {
        ShelfManager.getInstance().postLoadShelfDatas(false);
    }

    /**
     * @return 当前书架条目（新列表）
     */
    public List<IBook> getShelfItems() {
        return ShelfManager.getInstance().getShelfItems();
    }

    @Override
    public void onShelfChanged() {
        for (ShelfDataListener listener : listeners) {
            listener.onShelfDataChanged();
        }
    }

    /**
     * 主页销毁时释放：不再接收ShelfManager的变动
     */
    public void release() {
        listeners.clear();
        ShelfManager.getInstance().setListener(null);
        synchronized (ShelfDataManager.class) {
            // The singleton is cleared only if it is still this instance, so releasing an older
            // instance cannot drop a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
