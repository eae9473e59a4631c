/*
 * Holds the reply that lists the user's bank cards. data wraps a list of cards, and each card
 * carries its id, card number, bank name and holder name. Nothing in these classes sets the
 * fields, so they are filled only by deserializing the reply, and their names must match the
 * reply's keys.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * The user's bank cards; bank_card_type is the bank's name, name the card holder.
 */
public class BankBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BankcardsBean> bankcards;

        public List<BankcardsBean> getBankcards() {
            return bankcards;
        }

        public static class BankcardsBean {

            private int id;
            /**
             * The card number is kept as a String.
             */
            private String bank_card;
            private String bank_card_type;
            private String name;

            public int getId() {
                return id;
            }

            public String getBank_card() {
                return bank_card;
            }

            public String getBank_card_type() {
                return bank_card_type;
            }

            public String getName() {
                return name;
            }
        }
    }
}
