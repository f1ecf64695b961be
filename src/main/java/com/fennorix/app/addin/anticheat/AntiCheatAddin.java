/*
 * Checks the app's signing certificate against a value from a bundled XML config. init reads the
 * config synchronously, then starts a thread whose run compares the first signing certificate with
 * the first configured value and records the result on the entry. When killOnMismatch is set and
 * the values differ, run also finishes the entry and kills the process. The remaining lifecycle
 * methods do nothing.
 */
package com.fennorix.app.addin.anticheat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.fennorix.app.addin.AddinBase;
import com.fennorix.platform.io.AssetLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntiCheatAddin extends AddinBase implements Runnable
{
	private List expectedSignatures;

	public static boolean killOnMismatch = false;
	public static boolean checkEnabled = false;
	
	@Override
	public final void init()
	{
		try
		{
			InputStream xml = AssetLoader.open("configs/", "anti_cheating.config.xml");
			
			expectedSignatures = readPackageNames(xml);
			
			xml.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Started after the read, so run sees whatever list the read produced.
		Thread thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public final String getName()
	{
		return null;
	}
	
	@Override
	public final void onEvent(Object event)
	{
		
	}
	
	@Override
	public final void onStart()
	{
		
	}
	
	@Override
	public final void onPause()
	{
		
	}
	
	@Override
	public final void onStop()
	{
		
	}
	
	@Override
	public final void onDestroy()
	{
		
	}
	
	@Override
	public final void release()
	{
		
	}
	
	@Override
	public void run()
	{
		try
		{
			// An empty list means no value is configured, so the check stops without touching
			// validity.
			if (expectedSignatures.size() == 0) return;
			
			String sign = (String)expectedSignatures.get(0);
			
			// compare the app's first signing certificate with the configured value
			PackageInfo pkg = entry.getPackageManager().getPackageInfo(entry.getPackageName(), PackageManager.GET_SIGNATURES);
			
			// Only the first signature is compared, as an exact match on its character-string
			// form.
			boolean match = pkg.signatures[0].toCharsString().equals(sign);

			entry.setSignatureValid(match);
			
			// A mismatch alone only records false; finishing and killing also require
			// killOnMismatch.
			if (!killOnMismatch || match) return;
			
			entry.finish();
			
			Process.killProcess(Process.myPid());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private static List readPackageNames(InputStream xml)
	{
		List s = new ArrayList();
		
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			
			// Entity expansion is turned off and external entities are disabled where the parser
			// supports it; a parser that rejects a feature is ignored.
			factory.setExpandEntityReferences(false);
			
			try
			{
				// keep the parser from resolving external entities where the feature is supported
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception ignored)
			{
			}
			
			Document xmlDocument = factory.newDocumentBuilder().parse(xml);
			
			Element root = xmlDocument.getDocumentElement();
			
			NodeList apps = root.getElementsByTagName("App");
			
			for (int loop = 0; loop < apps.getLength(); ++loop)
			{
				Element app = (Element)apps.item(loop);
				
				NodeList infos = app.getChildNodes();
				
				for (int j = 0; j < infos.getLength(); ++j)
				{
					Node tag = infos.item(j);
					
				    if (tag.getNodeType() != Node.ELEMENT_NODE) continue;
				    
				    // The name match ignores case and the first child's value is taken, so
				    // <PackageName>abc</PackageName> adds abc.
				    if ("PackageName".equalsIgnoreCase(tag.getNodeName())) s.add(tag.getFirstChild().getNodeValue());
				}
			}
		}
		catch (Exception ex)
		{
			// Parse errors are printed and the list collected so far is returned.
			ex.printStackTrace();
		}
		
		return s;
	}
}
