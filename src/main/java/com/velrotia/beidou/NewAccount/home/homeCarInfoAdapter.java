/*
 * Shows one device's details as a list of cards. The rows read the single equipmentDataModel
 * passed to setModel, while the Multiple list passed to setData only sets the row count and,
 * through getItemType, the layout of each row. getItemViewType maps types 0, 1 and 2 to the
 * device-info, vehicle and statistics holders, and any other type to a generic action card. Every
 * click goes to the one carinfoClickListener as an integer code: 1 to 5 for fixed controls, and
 * position times ten for action cards. getItemCount reads the list and binding reads the model
 * without null checks, so both setters must run before the list is laid out.
 */
package com.velrotia.beidou.NewAccount.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.BDUtils;

import java.util.List;

public class homeCarInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes that Multiple.getItemType must return to get each layout.
     */
    private static final int ITEM_TYPE_ONE = 0;//布局1
    private static final int ITEM_TYPE_TWO = 1;//布局2
    private static final int ITEM_TYPE_THREE = 2;
    private final LayoutInflater mLayoutInflater;
    /**
     * Only the size and the item types are read; no row content comes from these items.
     */
    private List<Multiple> multiples;
    private carinfoClickListener mlistener;
    /**
     * Shared by every card of types 0 to 2; binding dereferences it directly.
     */
    private equipmentDataModel model;

    /**
     * Receives a code, not always a position: 1 minLayout, 2 refresh, 3 copy icon, 4 edit/new
     * vehicle, 5 location, and 30/40/50/60 for action cards at positions 3 to 6.
     */
    public interface carinfoClickListener {
        void clickListener(int postion);
    }

    /**
     * Stores the reference only and does not notify the adapter, so the caller must trigger a
     * refresh after changing it.
     */
    public void setData(List<Multiple> multiples) {
        this.multiples = multiples;
    }

    public homeCarInfoAdapter(Context context, carinfoClickListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mlistener = listener;
    }

    /**
     * Also does not notify the adapter; already-bound rows keep their old values until they are
     * rebound.
     */
    public void setModel(equipmentDataModel _model) {
        this.model = _model;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ONE) {
            return new OneViewHolder(mLayoutInflater.inflate(R.layout.map_info_one, parent, false));
        }
        if (viewType == ITEM_TYPE_TWO) {
            return new TwoViewHolder(mLayoutInflater.inflate(R.layout.map_info_two, parent, false));

        }
        if (viewType == ITEM_TYPE_THREE) {
            return new ThreeViewHolder(mLayoutInflater.inflate(R.layout.map_info_three, parent, false));

        }

        // Any type other than 0, 1 or 2 falls through to the generic action card.
        return new OtherViewHolder(mLayoutInflater.inflate(R.layout.map_info_other, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OneViewHolder) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            oneViewHolder.minLayout.setTag(1);
            // A fresh listener replaces the old one on every bind; the codes are constants, so a
            // recycled holder still reports the right code.
            oneViewHolder.minLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mlistener.clickListener(1);
                }
            });

            oneViewHolder.refreshLayout.setTag(2);
            oneViewHolder.refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mlistener.clickListener(2);
                }
            });
            oneViewHolder.copyImg.setTag(3);
            oneViewHolder.copyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mlistener.clickListener(3);
                }
            });
            // model, model.id, deviceStat, updateTime and time must all be non-null; toString here
            // runs outside any try, so a null throws a NullPointerException.
            oneViewHolder.equNumTv.setText(model.id.toString());
            oneViewHolder.stateTv.setText(BDUtils.getState(model));
            oneViewHolder.dingweiTypeTv.setText(BDUtils.getdingweiStyle(model));
            // Timestamps are passed as strings with a Chinese year-month-day hour-minute-second
            // pattern.
            oneViewHolder.shangbaoTimeTv.setText(BDUtils.stampToDate(model.deviceStat.updateTime.toString(), "yyyy年MM月dd日 HH点mm分ss秒"));
            oneViewHolder.dingweiTimeTv.setText(BDUtils.stampToDate(model.deviceStat.time.toString(), "yyyy年MM月dd日 HH点mm分ss秒"));
            oneViewHolder.addrtv.setText(model.deviceStat.addr);
            // With no observed object, the loan badge is hidden.
            if (model.observeObj == null) {
                oneViewHolder.infoStateBgView.setVisibility(View.GONE);
            } else {
                // If vehicle or loan is null, the exception is printed and the badge keeps
                // whatever text, colour and visibility it had before.
                try {
                    // stat 1, 2 and 3 show the badge as overdue, collection and settled, each in
                    // its own colour; values other than 0 to 3 leave the badge unchanged.
                    if (model.observeObj.vehicle.loan.stat == 1) {
                        oneViewHolder.infoStateBgView.setCardBackgroundColor(Color.rgb(255, 140, 201));
                        oneViewHolder.infoStateNameTV.setText("逾期");
                        oneViewHolder.infoStateBgView.setVisibility(View.VISIBLE);

                    } else if (model.observeObj.vehicle.loan.stat == 2) {
                        oneViewHolder.infoStateBgView.setCardBackgroundColor(Color.rgb(255, 90, 91));
                        oneViewHolder.infoStateNameTV.setText("催收");
                        oneViewHolder.infoStateBgView.setVisibility(View.VISIBLE);

                    } else if (model.observeObj.vehicle.loan.stat == 3) {
                        oneViewHolder.infoStateBgView.setCardBackgroundColor(Color.rgb(0, 142, 222));
                        oneViewHolder.infoStateNameTV.setText("清账");
                        oneViewHolder.infoStateBgView.setVisibility(View.VISIBLE);

                    }

                    // stat 0 sets the green "normal" style but still hides the card, so only the
                    // three problem states are shown.
                    if (model.observeObj.vehicle.loan.stat == 0) {
                        oneViewHolder.infoStateBgView.setCardBackgroundColor(Color.rgb(0, 194, 113));
                        oneViewHolder.infoStateNameTV.setText("正常");
                        oneViewHolder.infoStateBgView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }
        if (holder instanceof TwoViewHolder) {
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            // When observeObj, vehicle or plateNo is missing, the exception is caught and the
            // plate text keeps its previous value.
            try {
                twoViewHolder.plateNotV.setText(model.observeObj.vehicle.plateNo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The button label switches between creating and editing a vehicle; both labels send
            // code 4.
            if (model.observeObj == null) {
                twoViewHolder.editcar_button.setText("新建车辆");

            } else {
                twoViewHolder.editcar_button.setText("编辑车辆");

            }
            twoViewHolder.editcar_button.setTag(4);
            twoViewHolder.editcar_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mlistener.clickListener(4);
                }
            });

            twoViewHolder.location_button.setTag(5);
            twoViewHolder.location_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mlistener.clickListener(5);
                }
            });
        }

        if (holder instanceof ThreeViewHolder) {
            ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
            // deviceTypeAlias.deviceType must be non-null. Wireless devices show upload frequency,
            // sent-message count and remaining power.
            if (model.deviceTypeAlias.deviceType.wireless) {
                threeViewHolder.oneTitle.setText("上传频率");
                threeViewHolder.oneDes.setText(BDUtils.getuploadStyle(model));

                threeViewHolder.twoTitle.setText("发送条数");
                threeViewHolder.twoDes.setText(model.deviceStat.sndNum.toString() + "条");

                // This branch re-shows the third column because a recycled holder may have had it
                // hidden by the wired branch.
                threeViewHolder.threeImg.setVisibility(View.VISIBLE);
                threeViewHolder.threeTitle.setVisibility(View.VISIBLE);
                threeViewHolder.threeDes.setVisibility(View.VISIBLE);

                threeViewHolder.threeTitle.setText("剩余电量");
                // remainPwr and sndNum must be non-null; for example, a remainPwr of 80 shows
                // "80%".
                threeViewHolder.threeDes.setText(model.deviceStat.remainPwr.toString()+"%");

            }

            else {
                threeViewHolder.oneTitle.setText("当日里程");
                // A null mileage shows "0km"; otherwise the value is appended to "km", so 12.5
                // gives "12.5km".
                if (model.deviceStat.dayMileage == null) {
                    threeViewHolder.oneDes.setText("0km");
                } else {
                    threeViewHolder.oneDes.setText(model.deviceStat.dayMileage + "km");
                }

                threeViewHolder.twoTitle.setText("总计里程");
                if (model.deviceStat.mileage == null) {
                    threeViewHolder.twoDes.setText("0km");
                } else {
                    threeViewHolder.twoDes.setText(model.deviceStat.mileage + "km");
                }

                // Wired devices show only the two mileage columns.
                threeViewHolder.threeImg.setVisibility(View.GONE);
                threeViewHolder.threeTitle.setVisibility(View.GONE);
                threeViewHolder.threeDes.setVisibility(View.GONE);
            }

        }
        if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
            // The tag encodes the click code as position times ten, so position 4 gives 40.
            otherViewHolder.contentview.setTag(position * 10);
            otherViewHolder.contentview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is read at click time, so the code follows the holder's latest
                    // binding.
                    int tag = (int) otherViewHolder.contentview.getTag();
                    mlistener.clickListener(tag);
                }
            });
            // The content is chosen by adapter position, not by item type: 3 is track query, 4 is
            // commands, 5 is tracking and 6 is street view. At any other position, the layout
            // defaults or the previous binding's text stay.
            if (position == 3) {
                otherViewHolder.titletv.setText("查轨迹");
                otherViewHolder.destv.setText("轨迹查询");
                otherViewHolder.contenttv.setText("更快速、更便捷");
                otherViewHolder.lijitv.setText("立即查询");
                otherViewHolder.iconImg.setImageResource(R.mipmap.trajectory);

            }
            if (position == 4) {
                otherViewHolder.titletv.setText("设指令");
                otherViewHolder.destv.setText("指令下发");
                otherViewHolder.contenttv.setText("随时随地掌控设备");
                otherViewHolder.lijitv.setText("立即设置");
                otherViewHolder.iconImg.setImageResource(R.mipmap.remote_control);
            }
            if (position == 5) {
                otherViewHolder.titletv.setText("去追踪");
                otherViewHolder.destv.setText("一键追踪");
                otherViewHolder.contenttv.setText("快速锁定车辆位置");
                otherViewHolder.lijitv.setText("立即追踪");
                otherViewHolder.iconImg.setImageResource(R.mipmap.track);
            }
            if (position == 6) {
                otherViewHolder.titletv.setText("看街景");
                otherViewHolder.destv.setText("3D视图");
                otherViewHolder.contenttv.setText("周边情景真实还原");
                otherViewHolder.lijitv.setText("立即查看");
                otherViewHolder.iconImg.setImageResource(R.mipmap.street_scape);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Throws if setData has not supplied a list.
        return multiples.size();
    }


    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    public static class OneViewHolder extends RecyclerView.ViewHolder {
        View itv;
        LinearLayout minLayout;
        LinearLayout refreshLayout;
        TextView equNumTv, stateTv, dingweiTypeTv, shangbaoTimeTv, dingweiTimeTv, addrtv;
        ImageView copyImg;
        CardView infoStateBgView;
        TextView infoStateNameTV;


        public OneViewHolder(View _itv) {
            super(_itv);
            itv = _itv;
            minLayout = itv.findViewById(R.id.minLayout);
            refreshLayout = itv.findViewById(R.id.refreshLayout);
            equNumTv = itv.findViewById(R.id.equNumTv);
            stateTv = itv.findViewById(R.id.stateTv);
            dingweiTypeTv = itv.findViewById(R.id.dingweiTypeTv);
            shangbaoTimeTv = itv.findViewById(R.id.shangbaoTimeTv);
            dingweiTimeTv = itv.findViewById(R.id.dingweiTimeTv);
            addrtv = itv.findViewById(R.id.addrtv);

            infoStateBgView = itv.findViewById(R.id.info_stateBgview);
            infoStateNameTV = itv.findViewById(R.id.info_stateTextTV);
            copyImg = itv.findViewById(R.id.copyImg);


        }
    }

    /**
     * Holds the plate text and the two buttons that send codes 4 and 5.
     */
    public static class TwoViewHolder extends RecyclerView.ViewHolder {
        View itv;
        Button editcar_button, location_button;
        TextView plateNotV;

        public TwoViewHolder(View _itv) {
            super(_itv);
            itv = _itv;
            plateNotV = itv.findViewById(R.id.plateNotV);
            editcar_button = itv.findViewById(R.id.editcar_button);
            location_button = itv.findViewById(R.id.location_button);

        }
    }

    /**
     * oneImg and twoImg are never changed here; only threeImg is toggled, together with its title
     * and value.
     */
    public static class ThreeViewHolder extends RecyclerView.ViewHolder {
        View itv;
        ImageView oneImg, twoImg, threeImg;
        TextView oneDes, twoDes, threeDes, oneTitle, twoTitle, threeTitle;

        public ThreeViewHolder(View _itv) {
            super(_itv);
            itv = _itv;
            oneImg = itv.findViewById(R.id.oneImg);
            twoImg = itv.findViewById(R.id.twoImg);
            threeImg = itv.findViewById(R.id.threeImg);
            oneDes = itv.findViewById(R.id.oneDes);
            twoDes = itv.findViewById(R.id.twoDes);
            threeDes = itv.findViewById(R.id.threeDes);

            oneTitle = itv.findViewById(R.id.oneTitle);
            twoTitle = itv.findViewById(R.id.twoTitle);
            threeTitle = itv.findViewById(R.id.threeTitle);


        }
    }


    /**
     * contentview is the clickable area whose tag carries the action code.
     */
    public static class OtherViewHolder extends RecyclerView.ViewHolder {
        View itv;
        ImageView iconImg;
        TextView titletv, destv, contenttv, lijitv;
        LinearLayout contentview;

        public OtherViewHolder(View _itv) {
            super(_itv);
            itv = _itv;
            contentview = itv.findViewById(R.id.contentview);
            titletv = itv.findViewById(R.id.titletv);
            destv = itv.findViewById(R.id.destv);
            contenttv = itv.findViewById(R.id.contenttv);
            lijitv = itv.findViewById(R.id.lijitv);
            iconImg = itv.findViewById(R.id.iconImg);

        }
    }


    /**
     * The type comes from the Multiple item at the same position, so the list's order fixes the
     * card layouts.
     */
    @Override
    public int getItemViewType(int position) {
        //获得布局类型
        return multiples.get(position).getItemType();
    }
}
