/*
 * Runs a GenericAsyncTask whose worker does nothing, then, in its completion callback, downloads
 * one fixed image by name and saves it under its resource path. The event always fires once, with
 * the file name when the task reports success and with null otherwise. Download or save errors are
 * only printed, so the name is still delivered even if no file was written; the consumer must
 * check that the file exists before using it, as the splash fragment does.
 */
package com.prirario.accessories.view.splash;

import android.os.AsyncTask;

import com.prirario.accessories.util.ResourceUtil;
import com.prirario.util.android.AsyncTaskCallback;
import com.prirario.util.android.AsyncTaskResult;
import com.prirario.util.android.AsyncTaskWorker;
import com.prirario.util.android.GenericAsyncTask;
import com.prirario.util.io.FileDownloadUtil;
import com.prirario.util.io.FileMangerUtil;

import java.io.InputStream;

public class SplashScreenModelImpl implements SplashScreenModel {

    @Override
    public void getSplashScreenImage(final SplashScreenEvent event) {

        GenericAsyncTask<String> asyncTask = new GenericAsyncTask<String>();
        asyncTask.setWorker(new AsyncTaskWorker<String>() {
            @Override
            public String doJob() throws Throwable {
                // No work is done here; the callback ignores the result value and only reads
                // isSuccess.
                return null;
            }
        });

        asyncTask.setCallback(new AsyncTaskCallback<String>() {
            @Override
            public void onFinish(AsyncTaskResult<String> stringAsyncTaskResult) {

                // Stays null when the task reports failure, and that null is what the event
                // receives.
                String imageSource = null;

                if(stringAsyncTaskResult.isSuccess()) {
                    imageSource = "2013_ACS_CarCover.jpg";
                    String imageUrl = ResourceUtil.createResourceURL(imageSource);
                    try {
                        InputStream inputStream = FileDownloadUtil.download(imageUrl);
                        // A null stream from the download skips saving without raising an error.
                        if (inputStream != null)
                            FileMangerUtil.saveFile(ResourceUtil.createResourcePath(imageSource), inputStream);
                    } catch (Exception ex) {
                        // Failures are swallowed here, so the event below still fires with the
                        // non-null file name.
                        ex.printStackTrace();
                    }
                }

                event.onRetrieveImageSource(imageSource);
            }
        });

        // Uses the shared thread pool rather than AsyncTask's default serial executor, so this
        // task does not queue behind other serial tasks.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
