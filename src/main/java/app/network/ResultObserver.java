/*
 * Base rx Observer for calls that emit a Result. onNext casts the emission and hands it to
 * handleResult, which sends success payloads to onData and other codes to handleError. Network
 * failures arrive in onError and become EventBus events. Subclasses override onData, and may
 * override handleError.
 */
package app.network;

import events.LoginTimeoutEvent;
import events.ServerBusyEvent;
import events.NetStatusEvent;

import app.utils.LogUtils;

import com.sylerix.staffy.walkthedog.model.BaseModel.Result;

import de.greenrobot.event.EventBus;

import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

public abstract class ResultObserver<T> implements Observer{

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // An HttpException is reported as a ServerBusyEvent. It is not an UnknownHostException, so
        // it also reaches the else branch and prints its stack trace.
        if (e instanceof HttpException){
            LogUtils.log("HttpException error code is  "+((HttpException) e).code());
            EventBus.getDefault().post(
                    new ServerBusyEvent(true));
        }
        // A host that cannot be resolved, for example with no network, posts a NetStatusEvent and
        // logs the message without a stack trace.
        if (e instanceof UnknownHostException){
            LogUtils.log("UnknownHostException error is "+e.getMessage());
            EventBus.getDefault().post(new NetStatusEvent(true));
        }else{
            e.printStackTrace();
        }

    }

    @Override
    public void onNext(Object o) {
        // The cast is unchecked, so the payload type T is trusted from the call's declaration; any
        // emission that is not a Result throws ClassCastException here.
        Result<T> result = (Result<T>) o;
        handleResult(result);
    }

    public void handleResult(Result<T> result) {
        // Only a success code calls onData.
        if (result.getCode().equals(ResponseCodes.SUCCESS_CODE)) {
            onData(result.getData());
        } else {
            handleError(result.getCode(), result.getMsg());
        }
    }

    /**
     * Only code "101" triggers an action, a LoginTimeoutEvent; any other failure code is silently
     * dropped unless a subclass overrides this method.
     */
    public void handleError(String code, String msg) {
        if (code.equals("101")){
            EventBus.getDefault().post(new LoginTimeoutEvent(true));
        }
    }

    /**
     * Empty by default, so a subclass that does not override it ignores successful data.
     */
    public void onData(T data) {
    }

}
