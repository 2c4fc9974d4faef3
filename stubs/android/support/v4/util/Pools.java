// Stand-in for the support library's Pools (android.support.v4.util): only the members Glide calls.
package android.support.v4.util;

public final class Pools {

    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }

    /** Keeps up to maxPoolSize released instances for reuse. */
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] mPool;
        private int mPoolSize;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) throw new IllegalArgumentException("The max pool size must be > 0");
            mPool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (mPoolSize == 0) return null;
            T instance = (T) mPool[--mPoolSize];
            mPool[mPoolSize] = null;
            return instance;
        }

        @Override
        public boolean release(T instance) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == instance) throw new IllegalStateException("Already in the pool!");
            }
            if (mPoolSize == mPool.length) return false;
            mPool[mPoolSize++] = instance;
            return true;
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public synchronized T acquire() {
            return super.acquire();
        }

        @Override
        public synchronized boolean release(T instance) {
            return super.release(instance);
        }
    }
}
