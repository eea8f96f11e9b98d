package ir.tapsell.plus.network;

import com.google.gson.Gson;

import ir.tapsell.plus.model.DefaultErrorModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a server answer into success (2xx, with its body), error (any other status, with the
 * error body read as a DefaultErrorModel) and network failure.
 */
public abstract class ApiCallback<T, E> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onError(Call<T> call, E error);

    public abstract void onNetworkFailure(Call<T> call, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A status from 200 to 299 counts as success.
        if (response.isSuccessful()) {
            // The body may be null, as with 204 No Content.
            onSuccess(call, response.body());
            return;
        }
        onError(call, readError(response));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Besides connection failures, Retrofit also calls this when a 2xx body cannot be
        // converted.
        onNetworkFailure(call, t);
    }

    @SuppressWarnings("unchecked")
    private E readError(Response<T> response) {
        try {
            // The unchecked cast holds only when E is DefaultErrorModel.
            return (E) new Gson().fromJson(response.errorBody().charStream(), DefaultErrorModel.class);
        } catch (RuntimeException e) {
            // A missing or unreadable error body gives a null error, never an exception.
            return null;
        }
    }
}
