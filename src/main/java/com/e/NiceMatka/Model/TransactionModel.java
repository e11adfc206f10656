/*
 * Carries one wallet transaction as eight immutable strings. TransactionAdapter reads the amount,
 * type, both notes, date and request number from it. Amounts are not parsed, so "300" stays text.
 */
package com.e.NiceMatka.Model;

/** One wallet transaction, as the statement and history calls list it. */
public class TransactionModel {
    private final String transaction_id, amount, transaction_type, transaction_note, transfer_note,
            amount_status, insert_date, tx_request_number;

    /**
     * Every parameter is a String, so the argument order must match the field order here; a swap
     * would compile and show the wrong column.
     */
    public TransactionModel(String transaction_id, String amount, String transaction_type,
                            String transaction_note, String transfer_note, String amount_status,
                            String insert_date, String tx_request_number) {
        this.transaction_id = transaction_id;
        this.amount = amount;
        this.transaction_type = transaction_type;
        this.transaction_note = transaction_note;
        this.transfer_note = transfer_note;
        this.amount_status = amount_status;
        this.insert_date = insert_date;
        this.tx_request_number = tx_request_number;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public String getTransaction_note() {
        return transaction_note;
    }

    public String getTransfer_note() {
        return transfer_note;
    }

    public String getInsert_date() {
        return insert_date;
    }

    public String getTx_request_number() {
        return tx_request_number;
    }
}
