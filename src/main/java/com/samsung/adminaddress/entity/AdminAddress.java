/*
 * Lombok-generated data holder pairing an address string with its identifier key.
 */
package com.samsung.adminaddress.entity;

import lombok.Data;

@Data
public class AdminAddress {
    private String id;
    private String address;
}
