/*
 * Turns jsql text into executed commands and reports results and prompts to the UI. A single
 * command goes through one reused parser, a tree visitor that builds a Command, and the
 * ExecutorManager. Scripts are read line by line, buffered until the pre-parser says a command is
 * complete, echoed with a numbered prompt, then sent down the single-command path.
 */
package controller;

import executor.Command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import parser.ASTStart;
import parser.Jsql2Parser;
import parser.Jsql2TreeVistor;
import parser.jsqlparser.PreParser;

import reporter.Reporter;

import ui.JsqlUI;
import ui.gui.JsqlGUI;

public class ParserManager {
	private UIManager uiManager = null;
	
	private ExecutorManager executorManager = null;
	private Reporter reporter = null;
	
	private JsqlUI ui = null;

	private Jsql2Parser parser = null;
	/**
	 * The UIManager must already hold its reporter and UI. One parser, built on empty input, is
	 * reused through ReInit for every command.
	 */
	public ParserManager(UIManager uiManager){
		this.uiManager = uiManager;
		this.reporter = uiManager.getReporter();
		this.ui = uiManager.getUI();
		executorManager = new ExecutorManager(this);
		parser = new Jsql2Parser(new StringReader(""));
	}
	
	public void parse (String cmd){
		
		StringReader sr = new StringReader(cmd);
		parser.ReInit(sr);
		try{
			ASTStart ast = parser.Start();
			Command command = Jsql2TreeVistor.getCommand(ui, ast);
			executorManager.execute(command);
			// History is updated only after the command executes without throwing, so failed
			// commands are not recorded.
			if (cmd.trim().length()>0){
				ui.addCmdToHisLists(cmd.trim());
			}
		}
		catch(Exception e)
		{
			reporter.error(e.getMessage());
		}
		catch(Throwable e)
		{
			reporter.error(String.valueOf(e));
		}
	
	}
	
	/**
	 * Blocks until the Swing event thread sets the GUI prompt; invokeAndWait throws an Error if
	 * called from that thread, so callers must run on another.
	 */
	private void updateGUI(final String prompt)
	{
		try {
			SwingUtilities.invokeAndWait(new Runnable()
										 {
											 public void run()
											 {
												 ((JsqlGUI)ui).getFrame().getSimulator().setCmdPromptText(prompt);										 
											 }
										 });
						
		} catch (InterruptedException e) {
			e.printStackTrace();				
		} catch (InvocationTargetException e) {
			e.printStackTrace();				
		}
	}
	public void parse (Reader reader){
		
		BufferedReader br = new BufferedReader(reader);
		String line = "";
		StringBuffer sb = new StringBuffer();
		int lineNo = 1;
		boolean needMore = false;
		String prompt = "jsql> ";
		try {
			while((line = br.readLine()) != null)
			{
				// the GUI's Abort Script: no more commands of this script
				if (ui instanceof JsqlGUI && ((JsqlGUI)ui).isScriptAborted())
				{
					reporter.reportln("Script aborted");
					break;
				}
				if ((line!= null) && (line.trim().length()>0))
				{
					reporter.reportln(prompt+line);
					sb.append(line).append('\n');
					if (!PreParser.isOneCMDFinished(sb.toString()))
					{
						needMore = true;
						// continuation prompt: line number right-aligned to the width of the previous prompt
						int index = prompt.indexOf("> ");
						String head = prompt.substring(0, index);
						String format = "%" + head.length() + "s";
						String newPrompt = String.format(format,++lineNo);
						prompt = newPrompt+"> ";
						if(ui instanceof JsqlGUI)
						{
							updateGUI(prompt);
						}
						continue;
					}
					else
					{
						needMore = false;
						lineNo = 1;
						String cmd = sb.toString();
						sb = new StringBuffer();
						this.parse(cmd);
						prompt = "jsql> ";
						if(ui instanceof JsqlGUI)
						{
							updateGUI(prompt);
						}
						continue;
					}						
				}
				else
				{					
					// Blank lines inside an unfinished command echo the prompt and advance the
					// line number, but add nothing to the buffer.
					if (needMore)
					{
						reporter.reportln(prompt);
						if(ui instanceof JsqlGUI)
						{
							updateGUI(prompt);
						}
						int index = prompt.indexOf("> ");
						String head = prompt.substring(0, index);
						String format = "%" + head.length() + "s";
						String newPrompt = String.format(format,++lineNo);
						prompt = newPrompt+"> ";
						continue;	
					}
					else
					{
						reporter.reportln("jsql> ");
						reporter.reportln();
					}	
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	
}
