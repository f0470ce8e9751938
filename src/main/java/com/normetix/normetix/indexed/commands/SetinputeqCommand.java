/*
 * Builds and sends the s_input_eq set command for one input channel's four-band equalizer. The
 * typed run turns its ints into decimal text. It resolves both filter types and the mode from a
 * name or a numeric index into a wire token, and stores every value under its braced placeholder
 * key. It then hands the map to run(Map), which fills the template through the inherited
 * createMessage and sends the bytes through connectionHandler. Callers that already hold tokens
 * can call run(Map) directly and skip the resolution.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetinputeqCommand extends Command {
	/**
	 * Run upper-cases the argument before this lookup, so "peq" resolves to "2".
	 */
	private static final Map<String, String> BAND1_FILTER_TYPE_TOKEN_MAP = new HashMap<>();
	/**
	 * Read only for its length, which bounds a numeric index, so it must stay as long as the
	 * tokens array.
	 */
	private static final String[] BAND1_FILTER_TYPE_LABELS = new String[] {"LPF_HPF","LSH_HSH","PEQ"};
	private static final String[] BAND1_FILTER_TYPE_TOKENS = new String[] {"0","1","2"};
	static {
		BAND1_FILTER_TYPE_TOKEN_MAP.put("LPF_HPF", "0");
		BAND1_FILTER_TYPE_TOKEN_MAP.put("LSH_HSH", "1");
		BAND1_FILTER_TYPE_TOKEN_MAP.put("PEQ", "2");
	}
	private static final Map<String, String> BAND4_FILTER_TYPE_TOKEN_MAP = new HashMap<>();
	private static final String[] BAND4_FILTER_TYPE_LABELS = new String[] {"LPF_HPF","LSH_HSH","PEQ"};
	private static final String[] BAND4_FILTER_TYPE_TOKENS = new String[] {"0","1","2"};
	static {
		BAND4_FILTER_TYPE_TOKEN_MAP.put("LPF_HPF", "0");
		BAND4_FILTER_TYPE_TOKEN_MAP.put("LSH_HSH", "1");
		BAND4_FILTER_TYPE_TOKEN_MAP.put("PEQ", "2");
	}
	/**
	 * There are two modes, so only indexes 0 and 1 resolve.
	 */
	private static final Map<String, String> INPUT_EQ_MODE_TOKEN_MAP = new HashMap<>();
	private static final String[] INPUT_EQ_MODE_LABELS = new String[] {"EASY_MODE","EXPERT_MODE"};
	private static final String[] INPUT_EQ_MODE_TOKENS = new String[] {"0","1"};
	static {
		INPUT_EQ_MODE_TOKEN_MAP.put("EASY_MODE", "0");
		INPUT_EQ_MODE_TOKEN_MAP.put("EXPERT_MODE", "1");
	}

	
	public SetinputeqCommand(ConnectionHandler pConnectionHandler){
		super(pConnectionHandler);
	}
	
	/**
	 * Parameter order follows the template's field order.
	 */
	public void run(int inputChannel, String inputEqEnable, String band1FilterType, int band1Frequency, int band1Gain, int band1QValue, int band2Frequency, int band2Gain, int band2QValue, int band3Frequency, int band3Gain, int band3QValue, String band4FilterType, int band4Frequency, int band4Gain, int band4QValue, String inputEqMode) {
		Map<String, String> payload = new HashMap< String,String >();
		payload.put("{input_channel}",String.valueOf(inputChannel));
		// Passed through unchanged, with no lookup.
		payload.put("{input_eq_enable}",inputEqEnable);
		
		// Null becomes "", which misses the map and makes parseInt throw, so a null ends up stored
		// as null after the warning.
		String band1FilterTypeNormalized = (band1FilterType != null) ? band1FilterType.toUpperCase() : "";
		String band1FilterTypeToken = BAND1_FILTER_TYPE_TOKEN_MAP.get(band1FilterTypeNormalized);
		if (band1FilterTypeToken == null) {
			try {
				int band1FilterTypeIndex = Integer.parseInt(band1FilterTypeNormalized);
				if (band1FilterTypeIndex >= 0 && band1FilterTypeIndex < BAND1_FILTER_TYPE_LABELS.length) {
					band1FilterTypeToken = BAND1_FILTER_TYPE_TOKENS[band1FilterTypeIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		// The argument is neither a known name nor an in-range index, so a warning is logged and
		// the original argument is sent rather than the upper-cased copy: "bogus" goes out as
		// "bogus".
		if (band1FilterTypeToken == null) {
			log.warn("Failed to resolve enum token for band1_filter_type: {}", band1FilterType);
			band1FilterTypeToken = band1FilterType;
		}
		payload.put("{band1_filter_type}",band1FilterTypeToken);
		payload.put("{band1_frequency}",String.valueOf(band1Frequency));
		payload.put("{band1_gain}",String.valueOf(band1Gain));
		payload.put("{band1_q_value}",String.valueOf(band1QValue));
		payload.put("{band2_frequency}",String.valueOf(band2Frequency));
		payload.put("{band2_gain}",String.valueOf(band2Gain));
		payload.put("{band2_q_value}",String.valueOf(band2QValue));
		payload.put("{band3_frequency}",String.valueOf(band3Frequency));
		payload.put("{band3_gain}",String.valueOf(band3Gain));
		payload.put("{band3_q_value}",String.valueOf(band3QValue));
		
		// Same resolution against the band 4 tables: "lsh_hsh" gives "1", while "3" is out of
		// range and is sent raw.
		String band4FilterTypeNormalized = (band4FilterType != null) ? band4FilterType.toUpperCase() : "";
		String band4FilterTypeToken = BAND4_FILTER_TYPE_TOKEN_MAP.get(band4FilterTypeNormalized);
		if (band4FilterTypeToken == null) {
			try {
				int band4FilterTypeIndex = Integer.parseInt(band4FilterTypeNormalized);
				if (band4FilterTypeIndex >= 0 && band4FilterTypeIndex < BAND4_FILTER_TYPE_LABELS.length) {
					band4FilterTypeToken = BAND4_FILTER_TYPE_TOKENS[band4FilterTypeIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (band4FilterTypeToken == null) {
			log.warn("Failed to resolve enum token for band4_filter_type: {}", band4FilterType);
			band4FilterTypeToken = band4FilterType;
		}
		payload.put("{band4_filter_type}",band4FilterTypeToken);
		payload.put("{band4_frequency}",String.valueOf(band4Frequency));
		payload.put("{band4_gain}",String.valueOf(band4Gain));
		payload.put("{band4_q_value}",String.valueOf(band4QValue));
		
		// "expert_mode" gives "1", while "-1" parses but fails the lower bound and is sent raw.
		String inputEqModeNormalized = (inputEqMode != null) ? inputEqMode.toUpperCase() : "";
		String inputEqModeToken = INPUT_EQ_MODE_TOKEN_MAP.get(inputEqModeNormalized);
		if (inputEqModeToken == null) {
			try {
				int inputEqModeIndex = Integer.parseInt(inputEqModeNormalized);
				if (inputEqModeIndex >= 0 && inputEqModeIndex < INPUT_EQ_MODE_LABELS.length) {
					inputEqModeToken = INPUT_EQ_MODE_TOKENS[inputEqModeIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (inputEqModeToken == null) {
			log.warn("Failed to resolve enum token for input_eq_mode: {}", inputEqMode);
			inputEqModeToken = inputEqMode;
		}
		payload.put("{input_eq_mode}",inputEqModeToken);
		// The send happens once, after all three lookups have filled the map.
		run(payload);
	}
	
	public void run(Map<String, String> payload) {
		// Every {key} must match a payload key exactly, braces included; the double commas leave
		// fields empty, and the carriage return ends the line.
		byte[] msg = createMessage("s_input_eq S 0000 00 NC {input_channel},{input_eq_enable},,{band1_filter_type},{band1_frequency},{band1_gain},{band1_q_value},,{band2_frequency},{band2_gain},{band2_q_value},,{band3_frequency},{band3_gain},{band3_q_value},,{band4_filter_type},{band4_frequency},{band4_gain},{band4_q_value},{input_eq_mode}\r", payload);
		connectionHandler.sendCommand(msg);
	}
}
