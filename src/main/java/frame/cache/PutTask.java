/*
 * Runnable that logs the key and then stores the value under it, first in ObjectCache's memory
 * cache and then in its disk cache.
 */
package frame.cache;

import cn.pelderix.meetoftuhao.StringCrypt;

/**
 * 自定义写的磁盘持久化与内存缓存数据保存类
 */
class PutTask implements Runnable {
    public String key;
    public Object value;

    public PutTask(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + key);
        ObjectCache.memoryCache.put(key, value);
        ObjectCache.diskCache.putObject(key, value);
    }
}
