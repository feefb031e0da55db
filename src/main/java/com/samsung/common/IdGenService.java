package com.samsung.common;

import java.util.UUID;

import org.springframework.stereotype.Service;

/**
 * 테이블 키로 쓰는 ID 발급.
 */
@Service
public class IdGenService {
    public String getNextStringId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
