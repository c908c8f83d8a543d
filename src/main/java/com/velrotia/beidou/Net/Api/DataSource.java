package com.velrotia.beidou.Net.Api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holds the callback that NetworkHelper answers each request with.
 */
public class DataSource {

    public interface CallBack<T> {

        /**
         * Marks an error code passed to onError; NetworkHelper always passes 0.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.PARAMETER})
        @interface errCode {
        }

        /**
         * data can be null; LoginActivity treats a null model as a failed login.
         */
        void onSuccess(T data);

        /**
         * Source retention: the annotation adds no runtime check on the value.
         */
        void onError(@errCode int errCode);
    }
}
