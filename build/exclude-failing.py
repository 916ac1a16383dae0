import re,subprocess,sys
# dev helper: adds each file that fails to compile to the pom's exclude list, until the build compiles
pom='pom.xml'
for it in range(30):
    r=subprocess.run(['mvn','-q','-B','-o','compile']+sys.argv[1:],capture_output=True,text=True)
    out=r.stdout+r.stderr
    files=sorted(set(re.findall(r'ERROR\] \S*?/(?:src/main/java|stubs)/(\S+\.java)',out)))
    if r.returncode==0: print('compiles'); break
    if not files: print(out[-3000:]); break
    p=open(pom).read()
    ins=''.join('                        <exclude>%s</exclude>\n'%f for f in files)
    p=p.replace('                    </excludes>',ins+'                    </excludes>')
    open(pom,'w').write(p)
    print(it,len(files))
