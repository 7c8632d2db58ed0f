/*
 * Single transformer that, once a value is stored, returns it directly instead of running the
 * upstream; otherwise it attaches an ActivityFinishConsumer on success. Instances are shared per
 * string key through a static map.
 */
package reactive;

import app.gallery.ActivityFinishConsumer;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public final class SharedValueCache<T> implements SingleTransformer<T, T> {
    public static final HashMap<String, Object> cache = new HashMap<>();
    public T value;

    // Returns the instance shared under the key, creating it on first use.
    public static synchronized <T> SharedValueCache<T> forKey(String key) {
        HashMap<String, Object> hashMap = cache;
        if (!hashMap.containsKey(key)) {
            hashMap.put(key, new SharedValueCache<>());
        }
        // One instance serves every caller of a key, whatever type parameter they ask for; the
        // method is synchronized so two first calls cannot create two instances.
        return (SharedValueCache<T>) hashMap.get(key);
    }

    @Override
    public final SingleSource<T> apply(Single<T> single) {
        // The field is read once, so the null check and the emitted item use the same reading.
        T t = value;
        if (t != null) {
            return Single.just(t);
        }
        return single.doOnSuccess(new ActivityFinishConsumer(1, this));
    }
}
