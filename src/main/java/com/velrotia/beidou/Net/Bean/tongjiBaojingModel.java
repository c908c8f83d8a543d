package com.velrotia.beidou.Net.Bean;

/**
 * Alarm counts for the statistics tiles. The counts are strings, since they go to setText.
 */
public class tongjiBaojingModel {

    public rsltModel rslt;

    public class rsltModel {

        public boolean isSuc;

        public dataModel data;

    }

    public class dataModel {
        /**
         * The suffixes skip 5, 9 and 11. A missing key leaves its count null, which setText shows
         * as empty.
         */
        public String num0;
        public String num1;
        public String num2;
        public String num3;
        public String num4;
        public String num6;
        public String num7;
        public String num8;
        public String num10;
        public String num12;
    }

}
