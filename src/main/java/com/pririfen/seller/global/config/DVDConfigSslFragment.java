/*
 * Shows a page of three SSL switches backed by GlobalConfig and rebuilds the API HTTP client
 * whenever a tap actually changes one of them. onCreateView fills CertAdapter with one CertItem
 * per switch, seeded from GlobalConfig. Each CertViewHolder writes its checkbox state back through
 * the setter chosen by the item's type. A change is detected by packing the three flags into bits
 * before and after the write. Back navigation pops the host activity to its root page.
 */
package com.pririfen.seller.global.config;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.http.api.ApiHttpManager;

import java.util.ArrayList;
import java.util.List;

public class DVDConfigSslFragment extends AbstractConfigFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is created in code rather than inflated, sized to fill its parent.
        RecyclerView rv = new RecyclerView(inflater.getContext());
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CertAdapter certAdapter = new CertAdapter();
        rv.setAdapter(certAdapter);
        rv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        GlobalConfig globalConfig = GlobalConfig.getInstance();
        // Type 1 drives setIgnoreSsl, 3 drives setDvdSsl and 2 drives setCharlesSsl; rows appear
        // in insertion order 1, 3, 2.
        certAdapter.items.add(new CertItem(1, "忽略SSL验证", globalConfig.isIgnoreSsl()));
        certAdapter.items.add(new CertItem(3, "允许DVD本地证书验证", globalConfig.isDvdSsl()));
        certAdapter.items.add(new CertItem(2, "允许Charles证书验证", globalConfig.isCharlesSsl()));
        // Items were added after setAdapter, so the adapter must be told its data changed.
        certAdapter.notifyDataSetChanged();
        return rv;
    }

    // packs the three SSL switches into one int so a change can be detected
    private static int encodeSslFlags() {
        // Bits are appended first-to-last, so isCharlesSsl lands in bit 2, isDvdSsl in bit 1 and
        // isIgnoreSsl in bit 0. For example, ignore and Charles on with dvd off gives binary 101 =
        // 5.
        GlobalConfig globalConfig = GlobalConfig.getInstance();
        int flagBits = 0;
        flagBits = appendBit(flagBits, globalConfig.isCharlesSsl());
        flagBits = appendBit(flagBits, globalConfig.isDvdSsl());
        flagBits = appendBit(flagBits, globalConfig.isIgnoreSsl());
        return flagBits;
    }

    private static int appendBit(int flags, boolean on) {
        // Shift binds tighter than |, so this is (flags << 1) | bit. For example, flags 2 (binary
        // 10) with on gives 5 (binary 101).
        return flags << 1 | (on ? 1 : 0);
    }

    @Override
    String getTitle() {
        return "选择证书";
    }

    /**
     * Consumes back by returning the host to its root page; with no host it returns false so back
     * is handled elsewhere.
     */
    @Override
    public boolean handleBackPressed() {
        DVDConfigActivity act = activity;
        if (act == null) {
            return false;
        }
        act.popToRoot();
        return true;
    }

    private static class CertAdapter extends RecyclerView.Adapter<CertViewHolder> {
        private final List<CertItem> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(CertViewHolder holder, int position) {
            holder.bindItem(items.get(position));
        }

        @Override
        public CertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row's root is a bare LinearLayout that CertViewHolder fills in.
            return new CertViewHolder(new LinearLayout(parent.getContext()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class CertViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelView;
        private final CheckBox checkBox;

        private CertItem item;

        public CertViewHolder(LinearLayout itemView) {
            super(itemView);
            itemView.setOrientation(LinearLayout.HORIZONTAL);
            // Rows are 40dp high. The label's zero width with weight 1 makes it take all the width
            // the checkbox leaves.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40)));
            labelView = new TextView(itemView.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            lp.leftMargin = ScreenUtils.dpToPx(10);
            labelView.setLayoutParams(lp);
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.addView(labelView);

            checkBox = new CheckBox(itemView.getContext());
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Changes that arrive before the first bind are ignored.
                    if (item == null) {
                        return;
                    }
                    GlobalConfig globalConfig = GlobalConfig.getInstance();
                    // Flags are packed before the write so the comparison below sees only this
                    // change. A type without a case writes nothing and cannot trigger a rebuild.
                    int sslFlags = encodeSslFlags();
                    switch (item.type) {
                        case 1:
                            item.checked = isChecked;
                            globalConfig.setIgnoreSsl(item.checked);
                            break;
                        case 2:
                            item.checked = isChecked;
                            globalConfig.setCharlesSsl(item.checked);
                            break;
                        case 3:
                            item.checked = isChecked;
                            globalConfig.setDvdSsl(item.checked);
                            break;
                    }
                    // Rebuilds only on an actual change. A rebind whose checkbox value already
                    // matches GlobalConfig writes the same value back and skips the rebuild.
                    if (encodeSslFlags() != sslFlags) {
                        ApiHttpManager.rebuildClient();
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null) {
                        return;
                    }
                    // A tap anywhere on the row toggles the checkbox, which runs the listener
                    // above, so both paths save the same way.
                    checkBox.setChecked(!item.checked);
                }
            });
        }

        void bindItem(CertItem item) {
            // The item is assigned before setChecked so any listener call it triggers writes to
            // this row's item, not the previously bound one.
            this.item = item;
            labelView.setText(item.label);
            checkBox.setChecked(item.checked);
        }
    }

    private static class CertItem {
        private int type;
        private String label;
        private boolean checked;

        private CertItem(int type, String label, boolean checked) {
            this.type = type;
            this.label = label;
            this.checked = checked;
        }
    }
}
