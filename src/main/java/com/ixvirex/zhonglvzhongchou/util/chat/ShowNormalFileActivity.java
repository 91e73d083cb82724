/*
 * Downloads the file attached to a chat message and then opens it. The FileMessageBody comes from
 * the "msgbody" intent extra and supplies the remote URL and the local path. When the message
 * carries a secret, it is sent as a "share-secret" header. Each download callback hops onto the UI
 * thread. Progress moves the bar. Success opens the file and closes the screen. Failure deletes
 * any partial file, shows a toast with the error message and closes the screen.
 */
package com.ixvirex.zhonglvzhongchou.util.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.ixvirex.zhonglvzhongchou.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
	private ProgressBar progressBar;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = (FileMessageBody) getIntent()
				.getParcelableExtra("msgbody");

		 // Kept in a field so the success and error callbacks can open or delete the same local
		 // path that the download writes to.
		 file = new File(messageBody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		// The header is added only for a non-empty secret; with a null or empty secret the map is
		// sent empty.
		if (!TextUtils.isEmpty(messageBody.getSecret())) {
			maps.put("share-secret", messageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(),
				messageBody.getLocalUrl(), maps, new EMCallBack() {

					@Override
					public void onSuccess() {
						// The callbacks may run off the main thread, so the UI work is posted
						// through runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								FileUtils.openFile(file, ShowNormalFileActivity.this);
								finish();
							}
						});
					}

					@Override
					public void onProgress(final int progress, String status) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressBar.setProgress(progress);
							}
						});
					}

					@Override
					public void onError(int error, String msg) {
						runOnUiThread(new Runnable() {
							public void run() {
								// Removes a partly written file, so a failed download leaves
								// nothing at the local path to be opened later.
								if (file != null && file.exists() && file.isFile())
									file.delete();
								Toast.makeText(ShowNormalFileActivity.this,
										getResources().getString(R.string.Failed_to_download_file)+msg, Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}
				});
	}

}
