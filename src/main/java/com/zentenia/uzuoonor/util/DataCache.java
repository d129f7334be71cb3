package com.zentenia.uzuoonor.util;

import android.content.Context;

import com.zentenia.uzuoonor.pojo.BankCard;

import java.util.ArrayList;

/**
 * App-wide data cache over ACache. It also keeps each owner's bank cards.
 */
public class DataCache {

    private static DataCache instance;
    private final ACache cache;

    private DataCache(Context context) {
        cache = ACache.get(context);
    }

    /**
     * Must run before getInstance; later calls keep the first instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DataCache(context);
        }
    }

    public static DataCache getInstance() {
        return instance;
    }

    public ACache getCache() {
        return cache;
    }

    /**
     * The owner's saved cards, or an empty list when none are saved.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<BankCard> getBankCards(String ownerId) {
        ArrayList<BankCard> cards = (ArrayList<BankCard>) cache.getObject(bankCardsKey(ownerId));
        if (cards == null) {
            cards = new ArrayList<BankCard>();
        }
        return cards;
    }

    public void saveBankCards(String ownerId, ArrayList<BankCard> cards) {
        cache.put(bankCardsKey(ownerId), cards);
    }

    private static String bankCardsKey(String ownerId) {
        return "bankCards_" + ownerId;
    }
}
