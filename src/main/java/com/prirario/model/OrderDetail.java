/*
 * One ordered cart item of a wish list as it is sent to the server (not stored): the product and
 * the price the cart showed for it. Hessian sends the fields by name.
 */
package com.prirario.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {

    private static final long serialVersionUID = -4418630927154285371L;

    private Long productId;
    private Double price;

    public OrderDetail() {
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
