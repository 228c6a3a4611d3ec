package com.welvaren.sdk.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvaren.sdk.base.account.AccountDao;
import com.welvaren.sdk.base.account.AccountRecord;
import com.welvaren.sdk.base.ui.SlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of saved accounts (AccountDao records). A row's tap reaches the list's
 * OnItemClickListener; a row of type "1" can be swiped to delete its account.
 */
public class UpdateList extends ListView implements View.OnClickListener {
    public final List<AccountRecord> records;
    public final Context context;
    final Handler slideHandler;
    Drawable markedIcon;
    Drawable normalIcon;
    private final ItemAdapter adapter;

    public UpdateList(Context context, List<AccountRecord> records, Drawable markedIcon, Drawable normalIcon) {
        super(context);
        this.context = context;
        this.records = records != null ? records : new ArrayList<AccountRecord>();
        this.markedIcon = markedIcon;
        this.normalIcon = normalIcon;
        this.slideHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SlideView.MSG_DELETE)
                    deleteRecord(msg.arg1);
            }
        };
        adapter = new ItemAdapter(this);
        setAdapter(adapter);
    }

    void deleteRecord(int index) {
        if (index < 0 || index >= records.size())
            return;
        AccountRecord record = records.remove(index);
        AccountDao.deleteByUid(AccountDao.getDatabase(), record.uid);
        adapter.notifyDataSetChanged();
    }

    /** The second line of a row. */
    static String formatInfo(String info) {
        return info == null ? "" : info;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            int position = (Integer) tag;
            performItemClick(v, position, position);
        }
    }
}
