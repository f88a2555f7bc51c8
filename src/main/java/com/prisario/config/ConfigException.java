/*
 * A checked exception that carries only a message saying why loading the online configuration
 * failed.
 */
package com.prisario.config;

/**
 * Why loading the online configuration failed; a config load result carries it as its error.
 */
public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
