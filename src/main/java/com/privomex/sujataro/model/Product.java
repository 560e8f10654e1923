/*
 * Serializable bean used both for a catalogue product and for a cart or wishlist entry. The first
 * group of fields describes the product. quantity and the selected fields record one customer's
 * pick. EditModelActivity treats stock as in stock only when it equals 1, and shows inventory as
 * size:value pairs.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A product of a category node, and as a cart or wishlist entry the size picked for it. A new
 * cart entry counts 1.
 */
public class Product implements Serializable {
    private String uid;
    private String product_name;
    private String description;
    private String image_url;
    /**
     * The price is text, so it needs parsing before any arithmetic.
     */
    private String price;
    private String category_name;
    private String created_at;
    /**
     * An int flag where exactly 1 counts as in stock in EditModelActivity. The default 0, and any
     * other value, counts as out of stock.
     */
    private int stock;
    /**
     * Maps a size label to a value. It may be null, and EditModelActivity checks for that before
     * iterating.
     */
    private HashMap<String, String> inventory;
    /**
     * Defaults to 1 for a newly made object. Setting it, whether from code or from a stored
     * record, overwrites that default.
     */
    private int quantity = 1;
    private String selectedSize;
    /**
     * The selected prices and the selected quantity are text too, apart from the int quantity
     * above.
     */
    private String selectedPrice;
    private String selectedMrpPrice;
    private String selectedQuantity;
    /**
     * Primitive, so an unset position reads as 0, the same as the first entry.
     */
    private int selectedPos;
    private String userId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public HashMap<String, String> getInventory() {
        return inventory;
    }

    public void setInventory(HashMap<String, String> inventory) {
        this.inventory = inventory;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    public String getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(String selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public String getSelectedMrpPrice() {
        return selectedMrpPrice;
    }

    public void setSelectedMrpPrice(String selectedMrpPrice) {
        this.selectedMrpPrice = selectedMrpPrice;
    }

    public String getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(String selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
