/*
 * Runs one shared predictor off the UI thread. init builds the single instance, clears the default
 * shared preferences and starts a worker thread; after that, callers use getInstance. resume reads
 * settings into fields, loadModel posts a load request that the worker builds from those fields,
 * and runModel posts an image for the worker to run. The worker reports each outcome by messaging
 * the UI handler, which hands it to the most recently stored callback. release frees the model and
 * stops the worker thread.
 */
package com.baidu.paddle.lite.demo.ocr;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;

import android.support.annotation.NonNull;

public class PredictorManager {
  /**
   * Set once by init and never cleared, so later init calls keep the first Application.
   */
  private static PredictorManager instance;
  /**
   * uiHandler delivers outcomes on the looper of the thread that called init. workerHandler runs
   * loads and inference in order on workerThread.
   */
  protected Handler uiHandler = null;
  protected Handler workerHandler = null;
  protected HandlerThread workerThread = null;

  protected Context context;
  protected Predictor predictor;

  /**
   * The UI codes overlap the worker codes below in value, which is harmless because each set goes
   * only to its own handler.
   */
  protected static final int MSG_MODEL_LOADED = 0;
  protected static final int MSG_MODEL_LOAD_FAILED = 1;

  protected static final int MSG_LOAD_MODEL = 0;
  protected static final int MSG_RUN_MODEL = 1;
  protected static final int MSG_RUN_MODEL_SUCCEEDED = 2;
  protected static final int MSG_RUN_MODEL_FAILED = 3;

  private String tag;
  // model config
  protected String modelPath = "";
  protected String labelPath = "";
  protected String imagePath = "";
  protected int cpuThreadNum = 1;
  protected String cpuPowerMode = "";
  protected String inputColorFormat = "";
  /**
   * These start values are what the first resume compares against; for example, any non-empty
   * inputShape differs in length from this empty array and counts as a change.
   */
  protected long[] inputShape = new long[]{};
  protected float[] inputMean = new float[]{};
  protected float[] inputStd = new float[]{};
  protected float scoreThreshold = 0.1f;

  /**
   * Each loadModel, runModel or resume call replaces its callback, so the result of an earlier
   * queued request reaches the newest callback. While the callback is null, the UI handler drops
   * the result.
   */
  public OnRunModelCallable runModelCallback = null;
  public OnLoadModelCallable loadModelCallback = null;
  public OnResumeCallable resumeCallback = null;


  private PredictorManager(@NonNull Application application) {
    context = application;
    predictor = new Predictor();

    // Clearing the stored preferences means resume falls back to the resource default for every
    // key until new values are written.
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.clear();
    editor.apply();

    // It is built without a looper argument, so it binds to the looper of the thread running init,
    // and callbacks run there.
    uiHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_MODEL_LOADED:
            if (loadModelCallback != null) {
              loadModelCallback.onLoadModel(true, "load model successed");
            }
            break;
          case MSG_MODEL_LOAD_FAILED:
            if (loadModelCallback != null) {
              loadModelCallback.onLoadModel(false, "load model failed");
            }
            break;
          case MSG_RUN_MODEL_SUCCEEDED:
            if (runModelCallback != null) {
              // The outputs travel with the message, as the worker had them when it finished.
              Object[] outputs = (Object[]) msg.obj;
              runModelCallback.onRunModel(true, "run model successed",  (Bitmap) outputs[0], (PredictorResult) outputs[1]);
            }
            break;
          case MSG_RUN_MODEL_FAILED:
            if (runModelCallback != null) {
              runModelCallback.onRunModel(false, "run model failed",  null, null);
            }
            break;
        }
      }

    };

    // A single worker thread runs load and run requests one at a time, in the order they were
    // posted.
    workerThread = new HandlerThread("Predictor Worker");
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_LOAD_MODEL:
            // loadPredictor reads the config fields when this message is handled, so a resume that
            // finishes before then changes what is loaded.
            if (loadPredictor()) {
              uiHandler.sendEmptyMessage(MSG_MODEL_LOADED);
            } else {
              uiHandler.sendEmptyMessage(MSG_MODEL_LOAD_FAILED);
            }
            break;
          case MSG_RUN_MODEL:
            // The input is set before the readiness check. isPredictorReady then runs the model,
            // and only on success are the output image and result packed into an Object array for
            // the UI handler.
            predictor.setInputImage((Bitmap) msg.obj);
            if (isPredictorReady()) {
              uiHandler.obtainMessage(MSG_RUN_MODEL_SUCCEEDED, new Object[]{predictor.outputImage, predictor.predictorResult}).sendToTarget();
            } else {
              uiHandler.sendEmptyMessage(MSG_RUN_MODEL_FAILED);
            }
            break;
        }
      }
    };
  }

  /**
   * Throws instead of creating the instance, since the constructor needs the Application that only
   * init receives.
   */
  public static PredictorManager getInstance() {
    if (null == instance) {
      throw new IllegalAccessError(
              "the PredictorManager is not initialized; please call PredictorManager.init(Application) in your application.");
    }
    return instance;
  }

  public static void init(@NonNull Application application) {
    if (null == instance) {
      instance = new PredictorManager(application);
    }
  }
  public interface OnLoadModelCallable {
    void onLoadModel(boolean isLoaded, String msg);
  }

  /**
   * If the predictor already reports loaded, the callback runs at once on the calling thread with
   * false and no load is queued. Otherwise the outcome arrives later through the UI handler.
   */
  public void loadModel(OnLoadModelCallable loadModelCallback) {
    this.loadModelCallback = loadModelCallback;
    if (predictor.isLoaded()) {
      this.loadModelCallback.onLoadModel(false, "model has been loaded");
      return;
    }
    workerHandler.sendEmptyMessage(MSG_LOAD_MODEL);
  }

  public interface OnRunModelCallable {
    void onRunModel(boolean isSuccessed, String msg, Bitmap outputImage, PredictorResult predictResult);
  }

  /**
   * Both early failures call back synchronously on the caller's thread; only a non-null image with
   * a loaded model reaches the worker.
   */
  public void runModel(Bitmap image, OnRunModelCallable runModelCallback) {
    this.runModelCallback = runModelCallback;
    if (image == null) {
      runModelCallback.onRunModel(false, "image is not exists", null, null);
      return;
    }
    if (!predictor.isLoaded()) {
      this.runModelCallback.onRunModel(false, "model is not loaded", null, null);
      return;
    }
    // The image travels with the message and is set on the worker, so a later call cannot replace
    // it during this run.
    workerHandler.obtainMessage(MSG_RUN_MODEL, image).sendToTarget();
  }

  public interface OnResumeCallable {
    void onResume(String msg);
  }

  /**
   * Only updates the stored settings and signals the callback; it does not reload the model
   * itself.
   */
  public void resume(OnResumeCallable resumeModelCallback) {
    this.resumeCallback = resumeModelCallback;
    // Reads the settings and notifies the callback when any of them changed
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // Each value comes from shared preferences, with the resource string as fallback. A
    // non-numeric thread count or threshold makes parseInt or parseFloat throw
    // NumberFormatException.
    String modelPath = sharedPreferences.getString(context.getString(R.string.MODEL_PATH_KEY),
            context.getString(R.string.MODEL_PATH_DEFAULT));
    String labelPath = sharedPreferences.getString(context.getString(R.string.LABEL_PATH_KEY),
            context.getString(R.string.LABEL_PATH_DEFAULT));
    String imagePath = ""; // always empty
    int cpuThreadNum = Integer.parseInt(sharedPreferences.getString(context.getString(R.string.CPU_THREAD_NUM_KEY),
            context.getString(R.string.CPU_THREAD_NUM_DEFAULT)));
    String cpuPowerMode = sharedPreferences.getString(context.getString(R.string.CPU_POWER_MODE_KEY),
            context.getString(R.string.CPU_POWER_MODE_DEFAULT));
    String inputColorFormat = sharedPreferences.getString(context.getString(R.string.INPUT_COLOR_FORMAT_KEY),
            context.getString(R.string.INPUT_COLOR_FORMAT_DEFAULT));
    long[] inputShape = Utils.parseLongArray(sharedPreferences.getString(context.getString(R.string.INPUT_SHAPE_KEY),
            context.getString(R.string.INPUT_SHAPE_DEFAULT)), ",");
    float[] inputMean = Utils.parseFloatArray(sharedPreferences.getString(context.getString(R.string.INPUT_MEAN_KEY),
            context.getString(R.string.INPUT_MEAN_DEFAULT)), ",");
    float[] inputStd = Utils.parseFloatArray(sharedPreferences.getString(context.getString(R.string.INPUT_STD_KEY),
            context.getString(R.string.INPUT_STD_DEFAULT)), ",");
    float scoreThreshold = Float.parseFloat(sharedPreferences.getString(context.getString(R.string.SCORE_THRESHOLD_KEY),
            context.getString(R.string.SCORE_THRESHOLD_DEFAULT)));

    boolean settingsChanged = false;
    // Strings compare ignoring case, so "RGB" against "rgb" counts as unchanged.
    settingsChanged |= !modelPath.equalsIgnoreCase(this.modelPath);
    settingsChanged |= !labelPath.equalsIgnoreCase(this.labelPath);
    settingsChanged |= !imagePath.equalsIgnoreCase(this.imagePath);
    settingsChanged |= cpuThreadNum != this.cpuThreadNum;
    settingsChanged |= !cpuPowerMode.equalsIgnoreCase(this.cpuPowerMode);
    settingsChanged |= !inputColorFormat.equalsIgnoreCase(this.inputColorFormat);
    settingsChanged |= inputShape.length != this.inputShape.length;
    settingsChanged |= inputMean.length != this.inputMean.length;
    settingsChanged |= inputStd.length != this.inputStd.length;
    // The element loops run only when all three lengths match, which keeps this.inputShape[i] and
    // the others in bounds. For example, a new shape {1,3,960} against an old {1,3} is already a
    // change, so the loops are skipped.
    if (!settingsChanged) {
      for (int i = 0; i < inputShape.length; i++) {
        settingsChanged |= inputShape[i] != this.inputShape[i];
      }
      for (int i = 0; i < inputMean.length; i++) {
        settingsChanged |= inputMean[i] != this.inputMean[i];
      }
      for (int i = 0; i < inputStd.length; i++) {
        settingsChanged |= inputStd[i] != this.inputStd[i];
      }
    }
    // Floats compare with exact inequality, so any parsed difference, however small, counts as a
    // change.
    settingsChanged |= scoreThreshold != this.scoreThreshold;
    // All fields are replaced together, and only on a change; the callback receives an empty
    // message.
    if (settingsChanged) {
      this.modelPath = modelPath;
      this.labelPath = labelPath;
      this.imagePath = imagePath;
      this.cpuThreadNum = cpuThreadNum;
      this.cpuPowerMode = cpuPowerMode;
      this.inputColorFormat = inputColorFormat;
      this.inputShape = inputShape;
      this.inputMean = inputMean;
      this.inputStd = inputStd;
      this.scoreThreshold = scoreThreshold;
      resumeCallback.onResume("");
    }
  }

  /**
   * After quit the worker looper stops, so later load or run messages are not handled.
   */
  public void release() {
    if (predictor != null) {
      predictor.releaseModel();
    }
    workerThread.quit();
  }

  private boolean loadPredictor() {
    return predictor.init(context, modelPath, labelPath, cpuThreadNum, cpuPowerMode, inputColorFormat, inputShape, inputMean, inputStd, scoreThreshold);
  }

  /**
   * Short-circuits, so runModel is called only when the predictor reports loaded.
   */
  private boolean isPredictorReady() {
    return predictor.isLoaded() && predictor.runModel();
  }
}
