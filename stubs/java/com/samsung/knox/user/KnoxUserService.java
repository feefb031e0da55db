/*
 * Stand-in for the Knox groupware server (Samsung's employee directory and mail) and its client library.
 * Not the real Knox API: just what this program calls, working against local files.
 */
package com.samsung.knox.user;

import com.samsung.knox.user.entity.Employee;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Looks employees up in the directory file set by knox.directory-file: one employee a line, "userId,emailAddress".
 */
@Service
public class KnoxUserService {
    @Value("${knox.directory-file}")
    private String directoryFile;

    public Employee[] getKnoxEmployeesByEmail(String email) {
        return find(1, email);
    }

    public Employee[] getKnoxEmployeesByEpId(String epId) {
        return find(0, epId);
    }

    private Employee[] find(int column, String value) {
        try {
            return Files.readAllLines(Path.of(directoryFile)).stream()
                    .map(line -> line.split(","))
                    .filter(fields -> fields.length == 2 && fields[column].trim().equalsIgnoreCase(value))
                    .map(fields -> new Employee(fields[0].trim(), fields[1].trim()))
                    .toArray(Employee[]::new);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
