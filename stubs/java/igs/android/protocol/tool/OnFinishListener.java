// Stand-in for the igs sleep sensor SDK: the outcome of a request; succeed() is how the SDK answers.
package igs.android.protocol.tool;

public abstract class OnFinishListener<T> {
    private T result;

    public abstract void onComplete();

    public abstract void onSucceed(T result);

    public abstract void onFail(String result);

    public abstract void onException(int errorType, Exception error);

    public abstract void onCancelled();

    public T getResult() {
        return result;
    }

    public void succeed(T result) {
        this.result = result;
        onSucceed(result);
        onComplete();
    }
}
