/*
 * Callback that receives a typed result, an error or a completion notice.
 */
package app.callback;

public interface ResultCallback<Result> {
    public void onComplete();

    public void onError(Exception error);

    public void onResult(Result result);
}
