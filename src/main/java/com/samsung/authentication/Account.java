/*
 * Holds a logged-in user's ID and resolves the current user from the Spring Security context bound
 * to the calling thread.
 */
package com.samsung.authentication;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 로그인 사용자.
 */
@Getter
@AllArgsConstructor
public class Account {
    private String userId;

    /**
     * 현재 로그인 사용자, 로그인하지 않은 경우 null.
     */
    public static Account currentUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Anonymous tokens report themselves as authenticated, so they are excluded by type as
        // well as by the flag.
        if (authentication == null || !authentication.isAuthenticated() || authentication instanceof AnonymousAuthenticationToken) {
            return null;
        }
        // The principal's name from getName() becomes the user ID.
        return new Account(authentication.getName());
    }
}
