/* Stand-in for the reward-task SDK's server config models (see com.jxzy.task.Manager). */
package com.jxzy.task.api.models;

public class QueryConfigRes {
    public static class QueryConfig {
        public String goldRate;
        public String withdrawRuleUrl;
        public String lookAdNum;
        public String taskUrl;
    }

    public static class Gold {
        public String type;
        public String num;
        public String gold;
    }
}
