/*
 * Holds what one HTTP request needs (URL, session id, params, extras and a name) plus the task
 * class that will perform it. Every send, upload and execute overload funnels into the
 * five-argument execute. That method instantiates the task class through
 * BaseRequestTask.createTask, hands the task this object and the listener, and starts it. The
 * NetListener overloads pass one object as both the result listener and the response handler.
 * Nothing is sent when the task class is unset or cannot be made into a BaseRequestTask.
 */
package frame.d.request;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.callback.Callback;
import frame.http.NetListener;
import frame.http.ResponseHandler;
import frame.http.ResultListener;
import frame.d.task.BaseRequestTask;

import java.util.Map;

public class RequestInfo {
    private String url;
    private String sessionId;
    private String charset = StringDecryptor.decrypt("");
    private String hint = StringDecryptor.decrypt("");
    private Map<String, String> params;

    private Map extras;

    /**
     * Must name a BaseRequestTask subclass, such as PlainRequestTask or ParamRequestTask, with an
     * accessible no-argument constructor, because createTask calls newInstance.
     */
    private Class taskClass;

    /**
     * ParamRequestTask reads this and, when it is non-null, copies it into the sender's cookie.
     */
    public String name;

    public Callback callback;

    public RequestInfo() {
    }

    public RequestInfo(String u) {
        url = u;
    }

    public String getUrl() {
        return url;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setExtras(Map extraData) {
        extras = extraData;
    }

    public String getHint() {
        return hint;
    }

    public Map getExtras() {
        return extras;
    }

    public Class getTaskClass() {
        return taskClass;
    }

    public void setTaskClass(Class taskClass) {
        this.taskClass = taskClass;
    }

    public void execute(NetListener listener, int requestId) {
        execute(listener, requestId, listener, null, false);
    }

    public void execute(NetListener listener, int requestId, String hint) {
        execute(listener, requestId, listener, hint, false);
    }

    public void send(NetListener listener, int requestId) {
        execute(listener, requestId);
    }

    public void send(NetListener listener, int requestId, String hint) {
        execute(listener, requestId, hint);
    }

    public void sendWithTag(NetListener listener, int requestId, String hint) {
        execute(listener, requestId, hint);
    }

    public void sendWithExtra(NetListener listener, int requestId, String hint) {
        execute(listener, requestId, hint);
    }

    public void executeWithTag(NetListener listener, int requestId, String hint) {
        execute(listener, requestId, hint);
    }

    public void sendWithParam(NetListener listener, int requestId, String hint) {
        execute(listener, requestId, hint);
    }

    public void upload(NetListener listener, int requestId, String hint) {
        execute(listener, requestId, hint);
    }

    public void execute(final ResultListener listener, final int requestId,
                        ResponseHandler responseHandler, final String hint) {
        execute(listener, requestId, responseHandler, hint, false);
    }

    /**
     * A fresh task is created on each call, so one RequestInfo can be executed several times. Each
     * task's Handler is built here, so the calling thread needs a Looper, and foreground callbacks
     * arrive on that thread.
     */
    public void execute(final ResultListener listener, final int requestId,
                        ResponseHandler responseHandler, final String hint,
                        final boolean isCacheFirst) {
        BaseRequestTask task = BaseRequestTask.createTask(taskClass);
        if (task == null)
            return;
        task.setup(this, listener, requestId, false);
        task.start(responseHandler, hint);
    }
}
