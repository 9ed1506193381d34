package com.live.hdtv.net;

import android.text.TextUtils;

import com.live.hdtv.RxJava.TVPares;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class NetGetWebData {


    public Observable<String> readFromNetwork(String url, String ua, String referer) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<String> emitter) {
                try {
                    String result = TVPares.geteverydaydata(url, ua, referer);
                    if (!TextUtils.isEmpty(result)) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception("Network request failed with response code: " + "读取数据错误"));
                    }

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });

    }

}
