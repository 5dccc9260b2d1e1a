package app.callback;

/**
 * Receives a result, an error or completion; no order among them is fixed here.
 */
public interface ResultCallback {
    public void onComplete();

    public void onError(Exception error);

    public void onResult(Result result);
}
