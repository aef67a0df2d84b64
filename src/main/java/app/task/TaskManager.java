/*
 * Holds app-wide task state in static fields and backs part of it with the private
 * SharedPreferences file "task_file". The flag getters for sign-in, first launch and WeChat
 * binding read the in-memory Config when setConfig has supplied one and fall back to the file
 * otherwise. Their setters write to both, so the file keeps a value after Config is replaced.
 * Server settings arrive through setQueryConfig and setGolds, and their getters return fixed
 * defaults until then. generateRewards builds a sorted list of 49 entries from the built-in
 * rewardItems pool, with a given total split across them.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.jxzy.task.R;
import com.jxzy.task.api.models.Config;
import com.jxzy.task.api.models.QueryConfigRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TaskManager {

    /**
     * Null until setConfig is called; every method that reads it checks for null first.
     */
    public static Config config;
    /**
     * Changes only the in-memory Config and does nothing while it is null; the context is not used
     * and nothing is written to "task_file", so the flag is lost when Config is replaced.
     */
    public static void setWithdrawn(Context context) {
        if(config == null) {
            return;
        }
        config.isWithdraw = 1;
    }

    public static boolean isWithdrawEnabled(Context context) {
        if(config == null) {
            return false;
        }
        return config.isWithdraw == 1;
    }

    /**
     * One row of the list built by generateRewards; the amount, time and dateText fields stay
     * unset until generateRewards fills them in.
     */
    public static class RewardItem implements Comparable<RewardItem> {
        public String title;
        public float amount;
        public long time;
        public int imageRes;
        public String dateText;

        public RewardItem(String title, int imageRes) {
            this.title = title;
            this.imageRes = imageRes;
        }

        /**
         * Negating Long.compare puts larger times (newer) first, so Collections.sort yields a
         * newest-first list.
         */
        @Override
        public int compareTo(RewardItem other) {
            if (other == null) {
                return 1;
            }

            // 比较时间大小，越新的时间越靠前
            return -Long.compare(this.time, other.time);
        }

        /**
         * Keeps dateText in step with time; assigning the time field directly would leave dateText
         * stale. The text is formatted in the device's default time zone.
         */
        public void setTime(long time) {
            this.time = time;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date = new Date(time);
            this.dateText = sdf.format(date);
        }
    }

    /**
     * A fixed pool of 100 entries; generateRewards draws 49 distinct entries from it, so it must
     * keep at least 49.
     */
    public static final List<RewardItem> rewardItems = new ArrayList<>();
    static {
        rewardItems.add(new RewardItem("如梦醉醒", R.mipmap.tx_1));
        rewardItems.add(new RewardItem("嫣然若夕", R.mipmap.tx_2));
        rewardItems.add(new RewardItem("他融……我命", R.mipmap.tx_3));
        rewardItems.add(new RewardItem("人海茫茫", R.mipmap.tx_4));
        rewardItems.add(new RewardItem("英英快乐", R.mipmap.tx_5));
        rewardItems.add(new RewardItem("沁水百合", R.mipmap.tx_6));
        rewardItems.add(new RewardItem("共度朝夕", R.mipmap.tx_7));
        rewardItems.add(new RewardItem("悠闲自得", R.mipmap.tx_8));
        rewardItems.add(new RewardItem("人生如茶", R.mipmap.tx_9));
        rewardItems.add(new RewardItem("冷酷的云", R.mipmap.tx_10));
        rewardItems.add(new RewardItem("闲庭信步", R.mipmap.tx_11));
        rewardItems.add(new RewardItem("正二8紧", R.mipmap.tx_12));
        rewardItems.add(new RewardItem("面朝阳光", R.mipmap.tx_13));
        rewardItems.add(new RewardItem("风淡云轻", R.mipmap.tx_14));
        rewardItems.add(new RewardItem("深海不蓝-", R.mipmap.tx_15));
        rewardItems.add(new RewardItem("旧梦离裳", R.mipmap.tx_16));
        rewardItems.add(new RewardItem("绒兔星球", R.mipmap.tx_17));
        rewardItems.add(new RewardItem("日上中天", R.mipmap.tx_18));
        rewardItems.add(new RewardItem("尘烟梦雨", R.mipmap.tx_19));
        rewardItems.add(new RewardItem("缘分天空", R.mipmap.tx_20));
        rewardItems.add(new RewardItem("笑看红尘", R.mipmap.tx_21));
        rewardItems.add(new RewardItem("眉眼之间", R.mipmap.tx_22));
        rewardItems.add(new RewardItem("叶落抚尘", R.mipmap.tx_23));
        rewardItems.add(new RewardItem("中老年人", R.mipmap.tx_24));
        rewardItems.add(new RewardItem("陌上花开", R.mipmap.tx_25));
        rewardItems.add(new RewardItem("旧街凉风", R.mipmap.tx_26));
        rewardItems.add(new RewardItem("一米阳光", R.mipmap.tx_27));
        rewardItems.add(new RewardItem("叶随雨落", R.mipmap.tx_28));
        rewardItems.add(new RewardItem("樱桃芝士", R.mipmap.tx_29));
        rewardItems.add(new RewardItem("平镜海岸", R.mipmap.tx_30));
        rewardItems.add(new RewardItem("烟花沼泽", R.mipmap.tx_31));
        rewardItems.add(new RewardItem("永不｜言败", R.mipmap.tx_32));
        rewardItems.add(new RewardItem("人心向善", R.mipmap.tx_33));
        rewardItems.add(new RewardItem("失他失命。", R.mipmap.tx_34));
        rewardItems.add(new RewardItem("泽畔东篱", R.mipmap.tx_35));
        rewardItems.add(new RewardItem("我心寂寞", R.mipmap.tx_36));
        rewardItems.add(new RewardItem("颓废人士", R.mipmap.tx_37));
        rewardItems.add(new RewardItem("南辞北酒", R.mipmap.tx_38));
        rewardItems.add(new RewardItem("真心英雄", R.mipmap.tx_39));
        rewardItems.add(new RewardItem("稚气小奇", R.mipmap.tx_40));
        rewardItems.add(new RewardItem("且共从容", R.mipmap.tx_41));
        rewardItems.add(new RewardItem("与花辞酒", R.mipmap.tx_42));
        rewardItems.add(new RewardItem("醉问相思", R.mipmap.tx_43));
        rewardItems.add(new RewardItem("一叶知秋。", R.mipmap.tx_44));
        rewardItems.add(new RewardItem("步步莲花", R.mipmap.tx_45));
        rewardItems.add(new RewardItem("知足常乐", R.mipmap.tx_46));
        rewardItems.add(new RewardItem("一裘白衣", R.mipmap.tx_47));
        rewardItems.add(new RewardItem("傲雪残阳", R.mipmap.tx_48));
        rewardItems.add(new RewardItem("山秀溪清", R.mipmap.tx_49));
        rewardItems.add(new RewardItem("宁静随缘", R.mipmap.tx_50));
        rewardItems.add(new RewardItem("囚你无期", R.mipmap.tx_51));
        rewardItems.add(new RewardItem("海的颜色@", R.mipmap.tx_52));
        rewardItems.add(new RewardItem("独看夕阳", R.mipmap.tx_53));
        rewardItems.add(new RewardItem("甜味少女", R.mipmap.tx_54));
        rewardItems.add(new RewardItem("情场浪女", R.mipmap.tx_55));
        rewardItems.add(new RewardItem("似水流年", R.mipmap.tx_56));
        rewardItems.add(new RewardItem("快乐的心", R.mipmap.tx_57));
        rewardItems.add(new RewardItem("静水微澜", R.mipmap.tx_58));
        rewardItems.add(new RewardItem("一世清欢", R.mipmap.tx_59));
        rewardItems.add(new RewardItem("搞怪自语", R.mipmap.tx_60));
        rewardItems.add(new RewardItem("南有嘉鱼", R.mipmap.tx_61));
        rewardItems.add(new RewardItem("初雪净洵", R.mipmap.tx_62));
        rewardItems.add(new RewardItem("春时花宴", R.mipmap.tx_63));
        rewardItems.add(new RewardItem("坐看云起", R.mipmap.tx_64));
        rewardItems.add(new RewardItem("寒冰晨帝", R.mipmap.tx_65));
        rewardItems.add(new RewardItem("沉默是金", R.mipmap.tx_66));
        rewardItems.add(new RewardItem("天地人和", R.mipmap.tx_67));
        rewardItems.add(new RewardItem("迷鸟归林", R.mipmap.tx_68));
        rewardItems.add(new RewardItem("一世安稳", R.mipmap.tx_69));
        rewardItems.add(new RewardItem("墨染殇雪", R.mipmap.tx_70));
        rewardItems.add(new RewardItem("上善若水", R.mipmap.tx_71));
        rewardItems.add(new RewardItem("暴走っ苍穹", R.mipmap.tx_72));
        rewardItems.add(new RewardItem("孤牧栀笙", R.mipmap.tx_73));
        rewardItems.add(new RewardItem("还你笑脸", R.mipmap.tx_74));
        rewardItems.add(new RewardItem("轻描淡写", R.mipmap.tx_75));
        rewardItems.add(new RewardItem("你怎舍得", R.mipmap.tx_76));
        rewardItems.add(new RewardItem("丝雨如愁", R.mipmap.tx_77));
        rewardItems.add(new RewardItem("思念成瘾", R.mipmap.tx_78));
        rewardItems.add(new RewardItem("君临天下", R.mipmap.tx_79));
        rewardItems.add(new RewardItem("苍了夏靡", R.mipmap.tx_80));
        rewardItems.add(new RewardItem("山中老人", R.mipmap.tx_81));
        rewardItems.add(new RewardItem("以心交心", R.mipmap.tx_82));
        rewardItems.add(new RewardItem("闲云野鹤", R.mipmap.tx_83));
        rewardItems.add(new RewardItem("向钱看齐", R.mipmap.tx_84));
        rewardItems.add(new RewardItem("永不言败", R.mipmap.tx_85));
        rewardItems.add(new RewardItem("赫本的猫", R.mipmap.tx_86));
        rewardItems.add(new RewardItem("吉祥如意", R.mipmap.tx_87));
        rewardItems.add(new RewardItem("在水一方", R.mipmap.tx_88));
        rewardItems.add(new RewardItem("微微清风", R.mipmap.tx_89));
        rewardItems.add(new RewardItem("风在云颠", R.mipmap.tx_90));
        rewardItems.add(new RewardItem("风烛人家", R.mipmap.tx_91));
        rewardItems.add(new RewardItem("绿水悠悠", R.mipmap.tx_92));
        rewardItems.add(new RewardItem("错过花期", R.mipmap.tx_93));
        rewardItems.add(new RewardItem("坚信自已", R.mipmap.tx_94));
        rewardItems.add(new RewardItem("淡若清风", R.mipmap.tx_95));
        rewardItems.add(new RewardItem("凉笙姑凉", R.mipmap.tx_96));
        rewardItems.add(new RewardItem("人生如戏", R.mipmap.tx_97));
        rewardItems.add(new RewardItem("我心依旧", R.mipmap.tx_98));
        rewardItems.add(new RewardItem("跟风起雾", R.mipmap.tx_99));
        rewardItems.add(new RewardItem("午后茶香", R.mipmap.tx_100));
    }
    /**
     * Draws a value uniformly from [0, max/2), raises anything under 0.01 to 0.01, then truncates
     * to whole cents. For example, max 10 gives range 5; nextFloat 0.4137 gives 2.0685, which
     * becomes 206 cents and returns about 2.06 (float rounding applies). A zero or negative max
     * always returns 0.01.
     */
    public static float randomAmount(float max) {
        Random random = new Random();
        float range = max * 0.5f;
        float amount = random.nextFloat() * range;

        if (amount < 0.01) {
            amount = 0.01f;
        }

        int cents = (int)(amount * 100);
        return cents * 0.01f;
    }

    /**
     * The offset lies in [0, 86,400,000) ms, which fits in an int, so the cast is exact. The
     * result always falls within the last 24 hours.
     */
    public static long randomRecentTime() {
        Random random = new Random();
        long oneDayMs = 24L * 60 * 60 * 1000;
        long timeOffset = random.nextInt((int)oneDayMs);

        return System.currentTimeMillis() - timeOffset;
    }

    // Splits total across 49 randomly picked entries, sorted newest first.
    public static List<RewardItem> generateRewards(float total) {
        // Removing from a copy keeps the static pool at full size, but the entries are the same
        // objects, so each call overwrites their amount and time.
        List<RewardItem> tempItems = new ArrayList<>(rewardItems);
        List<RewardItem> selectedItems = new ArrayList<>();
        Random random = new Random();

        // Sets aside 0.01 for each of the 49 entries. Each step subtracts the drawn amount and
        // adds 0.01 back, and the last entry gets the rest plus 0.01, so the amounts add up to
        // total apart from float rounding. For total 10, remaining starts at 9.51. If the first
        // draw is 3.20, remaining becomes 6.32.
        float remaining = (float) (total - 0.49);
        int itemCount = 49;

        for (int i = 0; i < itemCount - 1; i++) {
            float amount = randomAmount(remaining);
            remaining = (float) (remaining - amount + 0.01);

            // Removing the chosen index means no entry is picked twice in one call.
            int index = random.nextInt(tempItems.size());
            RewardItem item = tempItems.remove(index);
            item.amount = amount;
            item.setTime(randomRecentTime());
            selectedItems.add(item);
        }

        int index = random.nextInt(tempItems.size());
        RewardItem item = tempItems.remove(index);
        // Takes whatever is left, so the sum comes out right however large the earlier draws were.
        item.amount = (float) (remaining + 0.01);
        item.setTime(randomRecentTime());
        selectedItems.add(item);

        // Times were drawn at random, so sorting is needed to put the newest entries first.
        Collections.sort(selectedItems);
        return selectedItems;
    }

    public static QueryConfigRes.QueryConfig queryConfig;

    public static void setQueryConfig(QueryConfigRes.QueryConfig queryConfig) {
        TaskManager.queryConfig = queryConfig;
    }

    /**
     * Returns 10000.0 before setQueryConfig is called. Otherwise it parses goldRate with no
     * fallback, so a non-numeric value throws NumberFormatException.
     */
    public static double getGoldRate() {
        if(queryConfig == null) {
            return 10000.0;
        }
        return Double.parseDouble(queryConfig.goldRate);
    }

    /**
     * Returns an empty string, not null, until setQueryConfig is called.
     */
    public static String getWithdrawRuleUrl() {
        if(queryConfig == null) {
            return "";
        }
        return queryConfig.withdrawRuleUrl;
    }

    public static List<QueryConfigRes.Gold> golds;
    public static long lastTimestamp;

    public static void setGolds(List<QueryConfigRes.Gold> golds) {
        TaskManager.golds = golds;
    }

    public static int signDay;
    public static int taskCount;

    public static void setLastTimestamp(long lastTimestamp) {
        TaskManager.lastTimestamp = lastTimestamp;
    }

    public static long getLastTimestamp() {
        return lastTimestamp;
    }



    /**
     * Looks up the reward for the next sign-in day: with signDay 2 it matches the "oneday_sign"
     * entry whose num is "3". Returns 0 when golds has not been set or nothing matches. It relies
     * on setSignDay having been called first.
     */
    public static int getSignInGold() {

        if (golds == null) return 0;
        for (int i = 0; i < golds.size(); i++) {
            QueryConfigRes.Gold gold = golds.get(i);
            if (gold.type.equals("oneday_sign") && Integer.parseInt(gold.num) == signDay + 1) {
                return Integer.parseInt(gold.gold);
            }
        }
        return 0;
    }

    public static void setSignDay(int signDay) {
        TaskManager.signDay = signDay;
    }

    public static void setTaskCount(int taskCount) {
        TaskManager.taskCount = taskCount;
    }

    public static int getTaskCount() {
        return taskCount;
    }

    /**
     * Returns an empty string when setSource has never stored a value.
     */
    public static String getSource(Context context) {
        SharedPreferences mSP = context.getSharedPreferences("task_file",
                Context.MODE_PRIVATE);
        return mSP.getString("source", "");
    }

    /**
     * Config takes priority, and the stored "is_sign" value is read only when no Config is set.
     */
    public static boolean isSignIn(Context context) {
        if(config != null) {
            return config.isSignIn();
        }
        SharedPreferences mSP = context.getSharedPreferences("task_file",
                Context.MODE_PRIVATE);
        return mSP.getBoolean("is_sign", false);
    }

    /**
     * Defaults to true when the key is absent, so a fresh install counts as a first launch.
     */
    public static boolean isFirst(Context context) {
        if(config != null) {
            return config.isFist();
        }
        SharedPreferences mSP = context.getSharedPreferences("task_file",
                Context.MODE_PRIVATE);
        return mSP.getBoolean("is_fist", true);
    }

    /**
     * commit() writes synchronously, so the value can be read back at once, even from a new
     * process.
     */
    public static void setSource(String soure, Context context) {
        SharedPreferences mSP = context.getSharedPreferences("task_file",
                Context.MODE_PRIVATE);
        mSP.edit().putString("source", soure).commit();
    }


    public static boolean isBindWechat(Context context) {
        if(config != null) {
            return config.isBindWechat();
        }
        SharedPreferences mSP = context.getSharedPreferences("task_file",
                Context.MODE_PRIVATE);
        return mSP.getBoolean("is_bind", false);
    }

    /**
     * Config is updated only if present, but the file is always written, so the flag survives
     * until setConfig is called again.
     */
    public static void setSignIn(Context context, boolean isFinish) {
        if(config != null) {
            config.setSignIn(isFinish);
        }
        SharedPreferences mSP = context.getSharedPreferences("task_file",
                Context.MODE_PRIVATE);
        mSP.edit().putBoolean("is_sign", isFinish).commit();
    }

    /**
     * Only ever sets the bound state; none of the methods here can clear "is_bind".
     */
    public static void setBindWechat(Context context) {
        if(config != null) {
            config.setBindWechat(1);
        }
        SharedPreferences mSP = context.getSharedPreferences("task_file",
                Context.MODE_PRIVATE);
        mSP.edit().putBoolean("is_bind", true).commit();
    }

    /**
     * Writes the same value to Config and to "is_fist" so that isFirst gives the same answer from
     * either source.
     */
    public static void setFirst(Context context, boolean isFist) {
        if(config != null) {
            config.setFist(isFist);
        }
        SharedPreferences mSP = context.getSharedPreferences("task_file",
                Context.MODE_PRIVATE);
        mSP.edit().putBoolean("is_fist", isFist).commit();
    }


    /**
     * Starts at -1 so that the first call reloads the count from the file.
     */
    public static int finishNum = -1;
    private static String finishDate = "";
    /**
     * Counts per calendar day under a key with a "yyyyMMdd" prefix. The file is read while
     * finishNum is -1 or the day has changed, so later calls on the same day use the in-memory
     * value. Returns the count before this increment, so the first call on a fresh key returns 0.
     */
    public static int incrementFinishCount(Context context) {
        // Recomputing the date on each call lets a session that runs past midnight switch to a
        // fresh key.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String date = sdf.format(new Date());
        SharedPreferences mSP = context.getSharedPreferences("task_file",
                Context.MODE_PRIVATE);
        // For example, if the file holds 3 for today's key, finishNum becomes 3 and then 4, 4 is
        // stored, and the call returns 3.
        if(finishNum == -1 || !date.equals(finishDate)) {
            finishNum = mSP.getInt(date + "finish_num", 0);
            finishDate = date;
        }
        finishNum++;
        mSP.edit().putInt(date + "finish_num", finishNum).commit();
        return finishNum - 1;
    }

    /**
     * Falls back to 10 both when no query config exists and when lookAdNum is not an integer.
     */
    public static int getLookAdNum() {
        if(queryConfig == null) {
            return 10;
        }
        int num = 10;
        try {
            num = Integer.parseInt(queryConfig.lookAdNum);
        } catch (NumberFormatException e) {
            num = 10;
        }
        return num;
    }

    /**
     * Returns an empty string until setQueryConfig is called; the context is not used.
     */
    public static String getTaskUrl(Context context) {
        if(queryConfig == null) {
            return "";
        }
        return queryConfig.taskUrl;
    }

    public static void setConfig(Config config) {
        TaskManager.config = config;
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * Stays at -1 until the first lookup; a looked-up value of 0 is not cached, so the lookup is
     * repeated.
     */
    public static int statusBarHeight = -1;
    /**
     * Reads the platform's "status_bar_height" dimension from system resources, so it needs no
     * Context. After the first positive result, the cached value is returned.
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        Resources systemResources = Resources.getSystem();
        statusBarHeight = systemResources.getDimensionPixelSize(systemResources.getIdentifier("status_bar_height", "dimen", "android"));
        return statusBarHeight;
    }
}
