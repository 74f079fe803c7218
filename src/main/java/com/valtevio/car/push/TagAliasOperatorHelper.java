/*
 * Sends alias and tag changes to the JPush SDK and keeps each pending request in a sequence-keyed
 * cache until its result callback arrives. handleAction caches the caller's TagAliasBean under the
 * given sequence and calls the SDK method chosen by isAliasAction and action. Each result method
 * removes the cached entry for its message's sequence, and only onAliasOperatorResult reads the
 * bean back. All callers share the one instance from getInstance, so they also share the cache.
 */
package com.valtevio.car.push;

import android.content.Context;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.SharedPreferencesUtil;

import java.util.Set;

/**
 * 极光推送 别名/标签 操作：发起设置、删除，并在 PushMessageReceiver 回调结果时记录。
 * 别名设置成功后以账号为键记 1，首页据此不再重复设置。
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    private static TagAliasOperatorHelper mInstance;

    /** 正在进行中的操作，按 sequence 存放 */
    private final SparseArray<TagAliasBean> setActionCache = new SparseArray<>();

    private TagAliasOperatorHelper() {
    }

    /**
     * Creates the instance lazily on the first call and checks again under the class lock, so
     * concurrent first callers do not each build one.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 处理设置别名或标签
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // A null bean is logged and dropped without touching the cache.
        if (tagAliasBean == null) {
            LogDog.e("tagAliasBean was null");
            return;
        }
        // The bean is cached before the SDK call so that the result callback can find it by
        // sequence. Reusing a sequence that is still pending overwrites the earlier bean.
        setActionCache.put(sequence, tagAliasBean);
        if (tagAliasBean.isAliasAction) {
            // Aliases accept SET, DELETE and CLEAN, and the last two both map to deleteAlias. Any
            // other action, ADD included, is refused and its cache entry is removed at once.
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                    break;
                case ACTION_DELETE:
                case ACTION_CLEAN:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                default:
                    LogDog.e("unsupport alias action type");
                    setActionCache.remove(sequence);
            }
        } else {
            // Tags accept only SET and ADD; DELETE and CLEAN on tags fall to the default branch
            // and are refused.
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    JPushInterface.setTags(context, sequence, tagAliasBean.tags);
                    break;
                case ACTION_ADD:
                    JPushInterface.addTags(context, sequence, tagAliasBean.tags);
                    break;
                default:
                    LogDog.e("unsupport tag action type");
                    setActionCache.remove(sequence);
            }
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        LogDog.i("action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        // bean is null when this sequence was never cached here, and then no mark is written even
        // on success. An errorCode of 0 is the success case.
        TagAliasBean bean = setActionCache.get(sequence);
        setActionCache.remove(sequence);
        if (jPushMessage.getErrorCode() == 0) {
            LogDog.i("action - modify alias Success,sequence:" + sequence);
            // 设置成功：以账号为键做标记
            if (bean != null && bean.action == ACTION_SET && bean.alias != null) {
                SharedPreferencesUtil.putInt(bean.alias, 1);
            }
        } else {
            LogDog.e("Failed to modify alias, errorCode:" + jPushMessage.getErrorCode());
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogDog.i("action - onTagOperatorResult, sequence:" + jPushMessage.getSequence()
                + ",tags:" + jPushMessage.getTags());
        // The tag, check-tag and mobile-number results only log and drop the cached entry,
        // whatever the error code.
        setActionCache.remove(jPushMessage.getSequence());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogDog.i("action - onCheckTagOperatorResult, sequence:" + jPushMessage.getSequence()
                + ",checktag:" + jPushMessage.getCheckTag());
        setActionCache.remove(jPushMessage.getSequence());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        LogDog.i("action - onMobileNumberOperatorResult, sequence:" + jPushMessage.getSequence()
                + ",mobileNumber:" + jPushMessage.getMobileNumber());
        setActionCache.remove(jPushMessage.getSequence());
    }

    /**
     * A mutable request carrier. isAliasAction picks the alias branch or the tag branch; alias is
     * used only for the alias SET, and tags only for the tag SET and ADD.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias='" + alias + '\''
                    + ", isAliasAction=" + isAliasAction + '}';
        }
    }
}
