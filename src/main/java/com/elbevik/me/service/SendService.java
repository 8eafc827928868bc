package com.elbevik.me.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DraftManager;
import com.elbevik.me.data.bean.Draft;
import com.elbevik.me.util.FileUtils;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;

public class SendService extends Service implements RequestListener {

    /**
     * Send a status.
     */
    public static final int SEND_TYPE_STATUS = 0;

    /**
     * Upload a photo.
     */
    public static final int SEND_TYPE_PHOTO = 1;

    /**
     * Repost a status.
     */
    public static final int SEND_TYPE_REPOST = 2;

    /**
     * Reply to a status.
     */
    public static final int SEND_TYPE_REPLY = 3;

    /**
     * Reply to a comment.
     */
    public static final int SEND_TYPE_RE_REPLY = 4;

    /**
     * The intent extra for text message.
     */
    public static final String EXTRA_TEXT_MESSAGE = "send_text_message";

    public static final String EXTRA_UPLOAD_PHOTO_SOURCE = "upload_photo_source";
    public static final String EXTRA_FILE_PATH = "file_path";

    /**
     * The intent extra for the status to repost.
     */
    public static final String EXTRA_REPOST_STATUS_ID = "repost_status_id";

    /**
     * The intent extra for the status to comment.
     */
    public static final String EXTRA_COMMENT_STATUS_ID = "comment_status_id";

    /**
     * The intent extra for the comment to reply.
     */
    public static final String EXTRA_REPLY_COMMENT_ID = "reply_comment_id";

    private static final String EXTRA_ISSUE_TYPE = "issue_type";

    private static final String EXTRA_DRAFT = "extra_draft";

    /**
     * 发送的消息类型
     */
    int issueType; // 消息类型
    String text;
    boolean wasDraft = false;
    long repostStatusId;
    long commentStatusId;
    long replyCommentId;
    Draft draft;
    Oauth2AccessToken accessToken;
    private int photoSource;
    private Uri photoUri; // 图片路径
    private String filePath; // 图片文件路径
    private Runnable task = new SendRunnable(this);
    private Thread worker;
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) { return null; }

    /***
     * 为启动此服务的上下文创建特定的 Intent
     *
     * @param context
     * @return
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SendService.class);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (prepareSend(intent)) {
            try {
                worker = new Thread(task);
                worker.start();
            } catch (Exception e) {
                e.printStackTrace();
                stopSelf();
            }
        }
    }

    private boolean prepareSend(Intent intent) {
        if (intent == null)
            return false;
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return false;

        accessToken = AppSettings.getInstance(this).getCurrentToken();

        // Get the request type.
        issueType = bundle.getInt(EXTRA_ISSUE_TYPE);

        text = bundle.getString(EXTRA_TEXT_MESSAGE);
        photoSource = bundle.getInt(EXTRA_UPLOAD_PHOTO_SOURCE);
        filePath = bundle.getString(EXTRA_FILE_PATH);
        photoUri = intent.getData();
        repostStatusId = bundle.getLong(EXTRA_REPOST_STATUS_ID);
        commentStatusId = bundle.getLong(EXTRA_COMMENT_STATUS_ID);
        replyCommentId = bundle.getLong(EXTRA_REPLY_COMMENT_ID);

        draft = (Draft) bundle.getSerializable(EXTRA_DRAFT);
        if (draft != null) {
            wasDraft = true;
            draft.mIsSending = true;
            // 从草稿箱发送的请求，因此需要覆盖草稿，
            DraftManager.getInstance(getApplicationContext()).updateDraft(draft, false);
        } else { // 创建新的草稿
            wasDraft = false;
            draft = new Draft();
            draft.mText = text;
            draft.mTime = System.currentTimeMillis();
            draft.mIsSending = true;
            if (photoUri != null) {
                draft.mImgPath = photoUri.toString();
            }
            DraftManager.getInstance(getApplicationContext()).saveDraft(draft, false);
        }

        return true;
    }

    /**
     * Upload a photo.
     */
    final void uploadPhoto() {
        StatusesAPI weiboAPI = new StatusesAPI(accessToken);

        if (photoSource == 0) {
            File path = FileUtils.uriToFile(photoUri);
            weiboAPI.upload(text, path.getPath(), "0", "0", this);
        } else if (photoSource == 1) {
            String path = FileUtils.getRealPathFromUri(photoUri, this);
            if (path != null && path.length() > 0) {
                weiboAPI.upload(text, path, "0", "0", this);
            } else {
                handler.post(new SendFailureTask(this));
            }
        } else if (photoSource == 2) {
            if (filePath != null && filePath.length() > 0) {
                weiboAPI.upload(text, filePath, "0", "0", this);
            } else {
                handler.post(new SendFailureTask(this));
            }
        }
    }


    @Override
    public void onComplete(String response) {
        handler.post(new SendSuccessTask(this));
    }


    @Override
    public void onError(WeiboException e) {
        handler.post(new SendFailureTask(this));
    }

    @Override
    public void onIOException(IOException e) {
        handler.post(new SendFailureTask(this));
    }
}
