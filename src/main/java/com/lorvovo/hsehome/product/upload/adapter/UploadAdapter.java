/*
 * Shows picked files as tiles whose status is worked out again on every bind from two sources: the
 * file bean's stored server result and the OkUpload task registered under the file's path. Binding
 * a file that has neither starts its upload. The upload callbacks only store the result and ask
 * for a rebind, so tile text always comes from onBindViewHolder. The host reads getAllData and
 * isAllUploaded before submitting, and calls cancelAllTasks to stop the registered tasks.
 */
package com.lorvovo.hsehome.product.upload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;
import com.lorvovo.hsehome.R;
import com.lorvovo.hsehome.bean.BaseResult;
import com.lorvovo.hsehome.bean.PostFileResult;
import com.lorvovo.hsehome.helper.UploadHelper;
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean;
import com.lorvovo.hsehome.util.ToastUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of attachment tiles for a form (report, feedback, service publishing): one tile per picked
 * file, uploaded with the given file comment as an OkUpload task tagged by the file's path, and a
 * last "add" tile. Tapping a file tile or the add tile goes to the UploadActionListener.
 */
public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.UploadViewHolder> {
    /**
     * Files fill positions 0 to size-1, and the add tile, when shown, takes position size.
     */
    private static final int TYPE_FILE = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final String fileComment;
    private final int maxCount;
    /**
     * Held by reference, not copied, so the caller's list and this one are the same object;
     * setFiles swaps it, and a null list becomes an empty one.
     */
    private List<UploadFileBean> files;
    private UploadActionListener listener;
    /**
     * Formats a task's 0-to-1 fraction as a whole percent, e.g. 0.42 gives "42%".
     */
    private final NumberFormat percentFormat = NumberFormat.getPercentInstance();

    public UploadAdapter(Context context, List<UploadFileBean> files, String fileComment) {
        // With no limit, the add tile is always shown.
        this(context, files, fileComment, Integer.MAX_VALUE);
    }

    /** The add tile is left out once maxCount files are picked. */
    public UploadAdapter(Context context, List<UploadFileBean> files, String fileComment, int maxCount) {
        this.maxCount = maxCount;
        this.context = context;
        this.files = files == null ? new ArrayList<>() : files;
        this.fileComment = fileComment;
        percentFormat.setMinimumFractionDigits(0);
    }

    public void setActionListener(UploadActionListener listener) {
        this.listener = listener;
    }

    public void setFiles(List<UploadFileBean> files) {
        this.files = files == null ? new ArrayList<>() : files;
        notifyDataSetChanged();
    }

    /** The picked files, uploaded or not. */
    public List<UploadFileBean> getAllData() {
        return files;
    }

    /** True when every picked file has its server result. */
    public boolean isAllUploaded() {
        for (UploadFileBean file : files) {
            // A file counts only once onFinish has stored data for a zero code; an empty list
            // gives true.
            if (file.getPostFileResult() == null) {
                return false;
            }
        }
        return true;
    }

    /** Does nothing when no task has this tag. */
    /** Cancels the upload of every picked file. */
    public void cancelAllTasks() {
        for (UploadFileBean file : files) {
            // Tasks are tagged by file path, so this finds each file's task the same way
            // onBindViewHolder does.
            cancelTask(file.getFilePath());
        }
    }

    public void cancelTask(String tag) {
        UploadTask<Object> task = OkUpload.getInstance().getTask(tag);
        if (task != null) {
            task.remove();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while below the limit: maxCount 3 with 2 files gives 3
        // items, and with 3 files also 3, with no add tile.
        return files.size() < maxCount ? files.size() + 1 : files.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < files.size() ? TYPE_FILE : TYPE_ADD;
    }

    @NonNull
    @Override
    public UploadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ADD ? R.layout.item_upload_add : R.layout.item_upload_file;
        return new UploadViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UploadViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onAddClick();
            });
            return;
        }
        UploadFileBean file = files.get(position);
        holder.nameText.setText(file.getFileName());
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's adapter position at click time instead of the bound position, so
            // it stays right after items move; it can be RecyclerView.NO_POSITION while the tile
            // is being removed.
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
        // A stored result wins over any task state.
        if (file.getPostFileResult() != null) {
            showStatus(holder, R.string.upload_suc, R.drawable.common_upload_success_icon);
            return;
        }
        // One task per file path; if it exists the upload was already started, so rebinding never
        // starts a second one.
        UploadTask<BaseResult<PostFileResult>> task = OkUpload.getInstance().getTask(file.getFilePath());
        if (task != null) {
            // Reaching here means no result was stored, so a finished task got a non-zero code
            // (onFinish stores data only on code zero) and is shown as failed, like an errored
            // one.
            if (task.progress.status == Progress.FINISH) {
                showStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
            } else if (task.progress.status == Progress.ERROR) {
                showStatus(holder, R.string.upload_fail, R.drawable.common_upload_failed_icon);
            } else {
                // Any other status is still waiting or running, so the live fraction is shown.
                holder.progressText.setText(percentFormat.format(task.progress.fraction));
                holder.statusIcon.setImageDrawable(null);
            }
            return;
        }
        // No task yet: shows 0% and starts the upload, and later binds find the task by this same
        // path.
        holder.progressText.setText(percentFormat.format(0));
        holder.statusIcon.setImageDrawable(null);
        new UploadHelper().upload(context, file.getFilePath(), fileComment,
                new UploadListener<BaseResult<PostFileResult>>(file.getFilePath()) {
                    @Override
                    public void onStart(Progress progress) {
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        // Looks the bean up again because the list may have changed or been
                        // replaced since binding; -1 means it is gone, and no row is refreshed.
                        int index = files.indexOf(file);
                        if (index >= 0) notifyItemChanged(index);
                    }

                    @Override
                    public void onError(Progress progress) {
                        int index = files.indexOf(file);
                        if (index >= 0) notifyItemChanged(index);
                    }

                    @Override
                    public void onFinish(BaseResult<PostFileResult> response, Progress progress) {
                        // Only a zero code stores the data; otherwise the server message is
                        // toasted and the rebind shows the tile as failed.
                        if (response.codeIsZero()) {
                            file.setPostFileResult(response.getData());
                        } else {
                            ToastUtils.showLong(response.getMessage());
                        }
                        int index = files.indexOf(file);
                        if (index >= 0) notifyItemChanged(index);
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                }, null, false);
    }

    /**
     * Used for both success and failure; the progress text doubles as the status label.
     */
    private void showStatus(UploadViewHolder holder, int textRes, int iconRes) {
        holder.progressText.setText(context.getString(textRes));
        holder.statusIcon.setImageResource(iconRes);
    }

    static class UploadViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView progressText;
        ImageView statusIcon;

        UploadViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvFileName);
            progressText = itemView.findViewById(R.id.tvProgress);
            statusIcon = itemView.findViewById(R.id.ivUploadDes);
        }
    }

    public interface UploadActionListener {
        void onAddClick();

        void onItemClick(int position);
    }
}
