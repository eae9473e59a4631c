/*
 * Holds the wallet reply: the balance, counts of bank cards and coupons, one bank card's details
 * and one page of account entries. more marks whether further pages exist. Money values are
 * Strings and must be parsed before any arithmetic. Nothing sets the fields, so they come only
 * from deserializing the reply.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Wallet summary with one page of account entries; more is 0 on the last page. Money values are
 * decimal Strings, created_at is in seconds.
 */
public class TransactionRecordBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String balance;
        /**
         * A count of all the cards, while bank_card_type, bank_card_id and bank_card describe one
         * card.
         */
        private int bank_card_num;
        private int coupon_num;
        private String accruing_amounts;
        private String bank_card_type;
        private int bank_card_id;
        private String bank_card;
        /**
         * Request the next page of accounts only while this is non-zero.
         */
        private int more;
        private List<AccountsBean> accounts;

        public String getBalance() {
            return balance;
        }

        public int getBank_card_num() {
            return bank_card_num;
        }

        public int getCoupon_num() {
            return coupon_num;
        }

        public String getAccruing_amounts() {
            return accruing_amounts;
        }

        public String getBank_card_type() {
            return bank_card_type;
        }

        public int getBank_card_id() {
            return bank_card_id;
        }

        public String getBank_card() {
            return bank_card;
        }

        public int getMore() {
            return more;
        }

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public static class AccountsBean {

            /**
             * Seconds held as an int. Widen to long before multiplying by 1000 for milliseconds,
             * since 2000000000 × 1000 overflows an int.
             */
            private int created_at;
            private int type;
            private String title;
            /**
             * Decimal text; parse it before summing entries.
             */
            private String amount;
            private String order_sn;

            public int getCreated_at() {
                return created_at;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getOrder_sn() {
                return order_sn;
            }
        }
    }
}
