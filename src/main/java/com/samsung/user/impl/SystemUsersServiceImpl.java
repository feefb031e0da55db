/*
 * Finds one system user by querying the user list with only a userId condition.
 */
package com.samsung.user.impl;

import com.samsung.user.SystemUsersService;
import com.samsung.user.dao.UserDao;
import com.samsung.user.entity.User;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SystemUsersServiceImpl implements SystemUsersService {
    private final UserDao userDao;

    public SystemUsersServiceImpl(UserDao userDao) {
        this.userDao = userDao;
    }

    @Override
    public User findSystemUser(String userId) {
        List<User> userList = userDao.getUserList(Map.of("userId", userId));
        // If several rows match, the first one in query order is returned. If none match, the
        // result is null.
        return userList.isEmpty() ? null : userList.get(0);
    }
}
