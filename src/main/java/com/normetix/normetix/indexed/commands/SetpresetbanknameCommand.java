/*
 * Sends a bank-name message in which the bank number is written in decimal and the name sits
 * inside double quotes in the template. Neither value is checked for range, length or embedded
 * quotes before run(Map) builds and sends the bytes.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetpresetbanknameCommand extends Command {
    
    public SetpresetbanknameCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(int bankNumber, String name) {
        Map<String, String> payload = new HashMap<>();
        // Bank 3 with the name "Board" fills the template as 3,"Board".
        payload.put("{bank_number}", String.valueOf(bankNumber));
        payload.put("{name}", name);
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("s_name_bank S 0000 00 NC {bank_number},\"{name}\"\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
