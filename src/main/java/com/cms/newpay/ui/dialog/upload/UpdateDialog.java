/*
 * Shows an update prompt and drives the download and install through UpdateApkHelper, using the
 * settings in an UpdateBuild. onCreate builds the pre-download view with the version label, the
 * ';'-separated notes, and the cancel and update buttons. If a download is already running,
 * onCreate goes straight to the progress view. Tapping update switches to the progress view and
 * calls download with this dialog as listener, first going through build.permissionCallback when
 * one is set. onProgress, onDownloadComplete and onDownloadFailed then swap the views and rewire
 * the right button, and dismissing the dialog resets the helper.
 */
package com.cms.newpay.ui.dialog.upload;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.update.UpdateProcessListener;
import com.syrifen.liblibrary.update.UpdateTypeCallback;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.Arrays;

public class UpdateDialog extends Dialog implements UpdateProcessListener, UpdateTypeCallback{
	private TextView uploadTitleBefore;//标题:下载之前
	private TextView uploadTitleAfter;//：标题，下载之后
	private View contentBefore;
	private View contentAfter;
	private TextView newVersionView;//新版本名称
	private TextView leftButton;//左边按钮
	private TextView rightButton;//右边按钮



	private ProgressBar progressBar;//进度条
	private TextView progressText;//进度百分比
	private View updateLayout;
	private View bottomLine;

	/**
	 * Settings read throughout (versionCode, prompt, forceUpdate, permissionCallback) and handed
	 * on to UpdateApkHelper for download and install.
	 */
	private UpdateBuild build;
	public UpdateDialog(@NonNull Context context,UpdateBuild build) {
		super(context, R.style.dialog);
		this.build = build;
	}
	@Override
	public void onDownloadComplete() {
		updateLayout.setVisibility(View.VISIBLE);
		rightButton.setText("立即安装");
		// Replaces the download listener set in onCreate, so a tap now installs instead of
		// starting another download.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UpdateApkHelper.getInstance().install(view.getContext(),build);
			}
		});
	}

	@Override
	public void onDownloadFailed() {
		// Goes back to the release notes and button row; the right button still has the download
		// listener, so tapping it tries again.
		contentAfter.setVisibility(View.GONE);
		contentBefore.setVisibility(View.VISIBLE);//版本说明
		updateLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgress(final int progress) {
		progressBar.setProgress(progress);
		// The value is shown as a percentage, e.g. 42 becomes "42%".
		progressText.setText(progress+"%");
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.cms.newpay.R.layout.api_uoload_apk_dialog);
		uploadTitleBefore = findViewById(com.cms.newpay.R.id.tvUploadTitleBefore);
		uploadTitleAfter = findViewById(com.cms.newpay.R.id.tvUploadTitleAfter);
		contentBefore = findViewById(com.cms.newpay.R.id.llContentBefore);
		contentAfter = findViewById(com.cms.newpay.R.id.llContentAfter);

		newVersionView = findViewById(com.cms.newpay.R.id.tvNewVersion);
		leftButton = findViewById(com.cms.newpay.R.id.tvLeft);
		rightButton = findViewById(com.cms.newpay.R.id.tvRight);

		progressBar = findViewById(com.cms.newpay.R.id.progress);
		progressText = findViewById(com.cms.newpay.R.id.tvPro);
		updateLayout = findViewById(com.cms.newpay.R.id.llToUpdate);
		bottomLine = findViewById(com.cms.newpay.R.id.vBLine);
		// Default state is the pre-download title and notes; the running-download check further
		// down may override it.
		uploadTitleBefore.setVisibility(View.VISIBLE);
		uploadTitleAfter.setVisibility(View.GONE);
		contentBefore.setVisibility(View.VISIBLE);
		contentAfter.setVisibility(View.GONE);

		if(TextUtils.isEmpty(build.versionCode)){
			newVersionView.setVisibility(View.GONE);
		}else{
			newVersionView.setVisibility(View.VISIBLE);
			// For versionCode "2.1" this shows "V2.1版本"; a null or empty versionCode hides the
			// label.
			newVersionView.setText(TextUtils.concat("V",build.versionCode,"版本"));
		}

		RecyclerView rvUpdate = findViewById(com.cms.newpay.R.id.rvUpdate);
		rvUpdate.setLayoutManager(new LinearLayoutManager(getContext()));
		if(TextUtils.isEmpty(build.prompt)){
			rvUpdate.setVisibility(View.GONE);
		}else{
			rvUpdate.setVisibility(View.VISIBLE);
			RvBaseAdapter<String> adapter = new UpdateApkAdapter(getContext(),null);
			// split drops trailing empty strings, so "Fix A;Fix B;" gives two rows, while "A;;B"
			// gives three rows with an empty one in the middle.
			rvUpdate.setAdapter(adapter);
			// One row per ';'-separated item.
			adapter.setData(Arrays.asList(build.prompt.split(";")));

		}
		// 取消
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		//更新
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The views switch before download is called, so with a permission callback the
				// progress view is already showing while permission is pending.
				uploadTitleBefore.setVisibility(View.GONE);
				uploadTitleAfter.setVisibility(View.VISIBLE);
				contentAfter.setVisibility(View.VISIBLE);
				contentBefore.setVisibility(View.GONE); // 版本说明
				updateLayout.setVisibility(View.GONE); // 隐藏立即更新

				if(null != build.permissionCallback){
					// Download starts only once the host calls onPermissionGranted.
					build.permissionCallback.requestUploadPermission(new UploadPermissionCallback.UploadCanUseCallback() {
						@Override
						public void onPermissionGranted() {
							UpdateApkHelper.getInstance().download(view.getContext(),build,UpdateDialog.this,UpdateDialog.this);
						}
					});
				}else{
					UpdateApkHelper.getInstance().download(view.getContext(),build,UpdateDialog.this,UpdateDialog.this);
				}
			}
		});

		if(build.forceUpdate){//强制更新
			// Back presses and outside touches no longer close the dialog, and with the cancel
			// button and its divider hidden, update is the only action left.
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			bottomLine.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
		}else{
			leftButton.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.VISIBLE);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
		}

		// Reopening during a download skips the prompt: the progress view shows the helper's
		// current progress, and download is called again with this dialog as both callbacks.
		if(UpdateApkHelper.getInstance().isDownloading()){
			uploadTitleBefore.setVisibility(View.GONE);
			uploadTitleAfter.setVisibility(View.VISIBLE);
			contentAfter.setVisibility(View.VISIBLE);
			contentBefore.setVisibility(View.GONE);
			updateLayout.setVisibility(View.GONE);
			progressBar.setProgress(UpdateApkHelper.getInstance().getProgress());
			progressText.setText(UpdateApkHelper.getInstance().getProgress()+"%");
			UpdateApkHelper.getInstance().download(progressText.getContext(),build,this,this);
		}
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.gravity = Gravity.CENTER;
			// Three quarters of the screen width in integer math: 1080 px gives 1080 * 3 / 4 = 810
			// px.
			attributes.width = ResourceUtils.getScreenWidth() * 3 / 4;
			attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(attributes);
		}

		// Runs on every dismissal, whether from the cancel button, a back press or an outside
		// touch, so the helper is reset each time the dialog closes.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				UpdateApkHelper.getInstance().reset();
			}
		});
	}

	/**
	 * Release-note rows: each holder inflates the item layout, caches its TextView in initViews
	 * and sets one note string in bindData.
	 */
	public static class UpdateApkAdapter extends RvBaseAdapter<String>{

		public UpdateApkAdapter(Context context, OnItemClickListener<String> onItemClickListener) {
			super(context, onItemClickListener);
		}

		@Override
		protected RvBaseHolder<String> onCreateHolder(ViewGroup parent, int viewType) {
			return new RvBaseHolder<String>(inflateView(com.cms.newpay.R.layout.api_item_update_apk,parent)) {
				private TextView titleView;
				@Override
				public void initViews() {
					titleView = findView(com.cms.newpay.R.id.tvMsg);
				}
				@Override
				public void bindData(String item, RvBaseAdapter<String> adapter, int position) {
					titleView.setText(item);
				}
			};
		}
	}


}
